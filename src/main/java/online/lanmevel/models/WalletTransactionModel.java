package online.lanmevel.models;

import java.io.Serializable;

/**
 * Holds one wallet transaction: id, contributor id, integer amount, status and creation time as a
 * string. Serializable lets it travel in an Intent or Bundle.
 */
public class WalletTransactionModel implements Serializable {

    /**
     * The fields are package-private, so code outside this package reaches them only through the
     * accessors below, which use snake_case names for contributorId and createdAt.
     */
    int id, contributorId, amount;
    String status, createdAt;

    public int getAmount() {
        return amount;
    }

    public int getContributor_id() {
        return contributorId;
    }

    public String getCreated_at() {
        return createdAt;
    }

    public int getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setContributor_id(int contributorId) {
        this.contributorId = contributorId;
    }

    public void setCreated_at(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
