package datamodels;

import java.util.ArrayList;

/**
 * A named group of net banking banks ("Popular Bank", "Other Bank").
 */
public class NetBankingGroupModel {
    private String name;
    private ArrayList<NetBankingChild> items = new ArrayList<>();

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Keeps the caller's list itself. items starts empty, so getItems is non-null unless given
     * null.
     */
    public void setItems(ArrayList<NetBankingChild> items) {
        this.items = items;
    }

    public ArrayList<NetBankingChild> getItems() {
        return items;
    }
}
