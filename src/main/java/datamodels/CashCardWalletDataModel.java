package datamodels;

/**
 * A wallet (cash card). toString is the name the list shows.
 */
public class CashCardWalletDataModel {
    public String cash_card_name, cash_card_id, image_url;
    public int icon;

    public CashCardWalletDataModel(String cash_card_name, String cash_card_id, String image_url, int icon) {
        this.cash_card_name = cash_card_name;
        this.cash_card_id = cash_card_id;
        this.image_url = image_url;
        this.icon = icon;
    }

    /**
     * Only the name is list text. cash_card_id and image_url do not show.
     */
    @Override
    public String toString() {
        return cash_card_name;
    }
}
