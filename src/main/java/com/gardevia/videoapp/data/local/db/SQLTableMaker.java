/*
 * Collects column definitions fluently, with each add returning the same maker, then joins them
 * into one statement.
 */
package com.gardevia.videoapp.data.local.db;

import java.util.ArrayList;

/**
 * Builds the CREATE TABLE statement of one table, columns in the order they are added.
 */
public final class SQLTableMaker {
    private final String tableName;
    private final ArrayList<String> columns = new ArrayList<>();

    public SQLTableMaker(String tableName) {
        this.tableName = tableName;
    }

    public SQLTableMaker addPrimaryKey(String name, ColumnTypes.ColumnType type) {
        columns.add(name + " " + type.sqlName + " PRIMARY KEY");
        return this;
    }

    public SQLTableMaker addText(String name) {
        columns.add(name + " " + ColumnTypes.ColumnType.Text.sqlName);
        return this;
    }

    public SQLTableMaker addInt(String name) {
        columns.add(name + " " + ColumnTypes.ColumnType.Int.sqlName);
        return this;
    }

    /**
     * Example: new SQLTableMaker("t").addPrimaryKey("id", Int).addText("title").make() gives
     * CREATE TABLE t (id INTEGER PRIMARY KEY, title TEXT). Names are inserted unquoted, and at
     * least one column is needed.
     */
    public String make() {
        return "CREATE TABLE " + tableName + " (" + String.join(", ", columns) + ")";
    }
}
