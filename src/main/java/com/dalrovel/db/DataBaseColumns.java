/*
 * Base for table descriptors: each subclass supplies a table name and a column-to-type map, and
 * getCreateSql joins them into a CREATE TABLE statement. getTableClasses loads by reflection the
 * subclasses named in classNames.
 */
package com.dalrovel.db;

import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Map;

public abstract class DataBaseColumns implements BaseColumns {
	public static final String[] classNames = {
			"com.dalrovel.db.CollectionColumns",
	};
	
	public abstract String getTableName();

    public String getCreateSql(){
        return buildCreateSql(getTableName(), getColumns());
    }

	protected abstract Map<String, String> getColumns();

	private static final String buildCreateSql(String tableName,
			Map<String, String> columns) {
		// For example, table t with columns a text and b int gives "CREATE TABLE t( a text,b int)"
		// with columns in keySet order; an empty map gives "CREATE TABLE t( )".
		String[] keys = columns.keySet().toArray(new String[] {});
		StringBuilder buff = new StringBuilder();
		buff.append("CREATE TABLE ").append(tableName).append("( ");
		int keySize = keys.length;
		String value;
		for (int i = 0; i < keySize; i++) {
			value = columns.get(keys[i]);
			buff.append(keys[i]).append(" ");
			buff.append(value);
			if (i < (keySize - 1)) {
				buff.append(",");
			}
		}
		return buff.append(")").toString();
	}
	
	// Loads the table classes listed in classNames; missing ones are skipped.
	public static final Class <DataBaseColumns>[]    getTableClasses(){
		ArrayList<Class <DataBaseColumns>> list=new ArrayList<Class <DataBaseColumns>>();
		for(int i=0;i<classNames.length;i++){
			try {
				list.add((Class <DataBaseColumns>) Class.forName(classNames[i]));
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return list.toArray(new Class[]{});
	}
}
