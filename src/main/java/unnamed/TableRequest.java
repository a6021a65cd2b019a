package unnamed;

/**
 * A request to come up to a table, naming the table by its server id (TableManager.comeUpToTableByRequest).
 */
public final class TableRequest {
    public Long tableId;
}
