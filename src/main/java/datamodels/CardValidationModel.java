package datamodels;

/**
 * A card brand: the pattern its numbers start with, its icon, and whether its numbers carry a Luhn
 * check digit (false only for unionpay).
 */
public class CardValidationModel {
    private String card_type;
    /**
     * Kept as pattern text, so it is compiled wherever a card number is matched against it.
     */
    private String card_reg_exp;
    private int card_image;
    private boolean luhn_check;

    /**
     * Fields are set only here; the class has no setters.
     */
    public CardValidationModel(String card_type, String card_reg_exp, int card_image, boolean luhn_check) {
        this.card_type = card_type;
        this.card_reg_exp = card_reg_exp;
        this.card_image = card_image;
        this.luhn_check = luhn_check;
    }

    public String getCard_type() {
        return card_type;
    }

    public String getCard_reg_exp() {
        return card_reg_exp;
    }

    public int getCard_image() {
        return card_image;
    }
}
