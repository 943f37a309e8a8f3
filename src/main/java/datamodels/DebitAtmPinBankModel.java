package datamodels;

/**
 * A bank that takes debit card payments with the ATM PIN. toString is the name the list shows.
 */
public class DebitAtmPinBankModel {
    public String bank_name, bank_id, image_url;
    public int logo;

    /**
     * The argument order is name, logo, id, URL, not the field order. Swapping the two strings
     * still compiles.
     */
    public DebitAtmPinBankModel(String bank_name, int logo, String bank_id, String image_url) {
        this.bank_name = bank_name;
        this.logo = logo;
        this.bank_id = bank_id;
        this.image_url = image_url;
    }

    @Override
    public String toString() {
        return bank_name;
    }
}
