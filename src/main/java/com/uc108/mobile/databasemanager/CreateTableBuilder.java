/*
 * Assembles a CREATE TABLE IF NOT EXISTS statement in call order: the constructor opens the column
 * list, startCreateTable may add a primary-key column, each addColumn appends a column ending in a
 * comma, and endCreateTable or endCreateMuilPrimaryTable closes the list and returns the text.
 * Each step only appends, so calls must follow that order.
 */
package com.uc108.mobile.databasemanager;

/**
 * 根据步骤来创建表
 */
public class CreateTableBuilder {

    private StringBuilder stringBuilder = new StringBuilder();

    private static final String CREATE_TABLE = " CREATE TABLE IF NOT EXISTS ";

    public CreateTableBuilder(String tableName) {
        stringBuilder.append(CREATE_TABLE).append(tableName).append(" (");
    }

    /**
     * 第一步，开始创建表，创建第一个字段
     *
     * @param idColumnName 第一个字段名字，如id
     * @param columnType   第一个字段的类型名字，如TYPE_INTEGER
     * @return CreateTableBuilder
     */
    public CreateTableBuilder startCreateTable(String idColumnName, String columnType) {
        return startCreateTable(idColumnName, columnType, false);
    }

    /**
     * With isidIncrement true the column becomes PRIMARY KEY AUTOINCREMENT, which SQLite accepts
     * only on an INTEGER column.
     */
    public CreateTableBuilder startCreateTable(String idColumnName, String columnType, boolean isidIncrement) {
        stringBuilder.append(idColumnName)
                .append(" ")
                .append(columnType);
        if (isidIncrement) {
            stringBuilder.append(" PRIMARY KEY AUTOINCREMENT,");//自增长的id
        } else {
            stringBuilder.append(" PRIMARY KEY,");
        }
        return this;
    }

    /**
     * 第二步，增加字段
     *
     * @param columnName     字段名
     * @param columnDataType 类型
     * @return CreateTableBuilder
     */
    public CreateTableBuilder addColumn(String columnName, String columnDataType) {
        stringBuilder.append(columnName)
                .append(" ")
                .append(columnDataType)
                .append(",");
        return this;
    }

    /**
     * 第三步，完成创建表，创建最后一个字段
     *
     * @param endColumn         最后一个字段名字，如version
     * @param endColumnDataType 最后一栏类型名字，如TYPE_INTEGER
     * @return 返回创建该表的sql
     */
    public String endCreateTable(String endColumn, String endColumnDataType) {
        stringBuilder.append(endColumn)
                .append(" ")
                .append(endColumnDataType)
                .append(")");
        return stringBuilder.toString();
    }

    /**
     * Closes with a table-level key and relies on the trailing comma left by the last addColumn:
     * keys {a, b} append primary key (a,b)). An empty array leaves the list unclosed, and using it
     * after startCreateTable declares two primary keys.
     */
    public String endCreateMuilPrimaryTable(String[] keyArray) {
        stringBuilder.append("primary key (");
        int size = keyArray.length;
        for (int i = 0; i < size; i++) {
            stringBuilder.append(keyArray[i]);
            if (i < size - 1) {
                stringBuilder.append(",");
            } else {
                stringBuilder.append("))");
            }
        }
        return stringBuilder.toString();
    }

    public CreateTableBuilder startCreateMuilPrimaryTable() {
        return this;
    }
}
