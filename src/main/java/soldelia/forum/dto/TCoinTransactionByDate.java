package soldelia.forum.dto;

/**
 * A row of the coin history list: either a date header (Type.Date, no transaction) or a
 * transaction of that date (Type.Data). The adapter uses the ordinal of type as view type.
 */
public class TCoinTransactionByDate {

    public enum Type {
        Date,
        Data
    }

    private final Type type;
    private final String date;
    private final CoinTransaction transaction;

    public TCoinTransactionByDate(Type type, String date, CoinTransaction transaction) {
        this.type = type;
        this.date = date;
        this.transaction = transaction;
    }

    public String getDate() {
        return date;
    }

    public CoinTransaction getTransaction() {
        return transaction;
    }

    public Type getType() {
        return type;
    }
}
