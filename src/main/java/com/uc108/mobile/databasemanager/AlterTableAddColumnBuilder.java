/*
 * Builds an ALTER TABLE ... ADD COLUMN statement: the constructor writes the table part and
 * alterTableAddColumn appends the column name and type, so use one instance per statement because
 * a second call appends to the same text.
 */
package com.uc108.mobile.databasemanager;

public class AlterTableAddColumnBuilder {
    private StringBuilder stringBuilder = new StringBuilder();

    public AlterTableAddColumnBuilder(String tableName) {
        stringBuilder.append("ALTER TABLE ")
                .append(tableName)
                .append(" ADD COLUMN ");
    }

    public String alterTableAddColumn(String columnName, String columnType) {
        stringBuilder.append(columnName)
                .append(" ")
                .append(columnType);
        return stringBuilder.toString();
    }
}
