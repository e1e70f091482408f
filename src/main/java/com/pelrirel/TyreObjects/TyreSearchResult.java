/*
 * Carries the result of a search: the item index, the count, a message and whether anything was
 * found.
 */
package com.pelrirel.TyreObjects;

public class TyreSearchResult {
	public int itemIndex;
	public int count;
	public String message;
	public boolean found;
	
	public TyreSearchResult(int idx, int cnt, String msg, boolean f) {
		itemIndex = idx;
		count = cnt;
		message = msg;
		found = f;
	}
}
