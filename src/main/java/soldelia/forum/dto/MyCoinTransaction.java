/*
 * Holds a user's coin transactions split into expense and income lists; each list is null until
 * set, and the getters return the stored lists themselves.
 */
package soldelia.forum.dto;

import java.io.Serializable;
import java.util.ArrayList;

public class MyCoinTransaction implements Serializable {
    ArrayList<CoinTransaction> expense;
    ArrayList<CoinTransaction> income;

    public ArrayList<CoinTransaction> getExpense() {
        return expense;
    }

    public void setExpense(ArrayList<CoinTransaction> expense) {
        this.expense = expense;
    }

    public ArrayList<CoinTransaction> getIncome() {
        return income;
    }

    public void setIncome(ArrayList<CoinTransaction> income) {
        this.income = income;
    }
}
