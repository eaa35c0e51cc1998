/*
 * Null-safe emptiness test: isNotEmpty returns true only for a non-null collection holding at
 * least one element.
 */
package com.renvoto.guoshantang.util;

import java.util.Collection;

public class CollectionUtil {
	/**
	 * check collection isn't blank
	 */
	public static boolean isNotEmpty(Collection<?> coll){
		if(coll!=null && !coll.isEmpty()){
			return true;
		}else{
			return false;
		}
	}
}
