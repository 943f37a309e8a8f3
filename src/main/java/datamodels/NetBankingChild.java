package datamodels;

/**
 * A bank offered for net banking. toString is the name the bank lists show.
 */
public class NetBankingChild {
    private String name, image_Path, bankId;
    private int image;

    public void setName(String name) {
        this.name = name;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public void setImage_Path(String image_Path) {
        this.image_Path = image_Path;
    }

    /**
     * bankId identifies the bank; name is only its shown text.
     */
    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getBankId() {
        return bankId;
    }

    /**
     * Null until setName is called.
     */
    @Override
    public String toString() {
        return name;
    }
}
