/*
 * Holds the SQL column types that SQLTableMaker writes, each paired with its name as it appears in
 * CREATE TABLE.
 */
package com.gardevia.videoapp.data.local.db;

public final class ColumnTypes {

    private ColumnTypes() {}

    public enum ColumnType {
        Int("INTEGER"),
        Text("TEXT");

        /**
         * Package-private, so only code in this package, such as SQLTableMaker, reads the SQL
         * text.
         */
        final String sqlName;

        ColumnType(String sqlName) {
            this.sqlName = sqlName;
        }
    }
}
