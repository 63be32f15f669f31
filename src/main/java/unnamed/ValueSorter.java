/*
 * Turns a map of button models into a map whose iteration order follows each model's priority
 * field, smallest first.
 */
package unnamed;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ValueSorter {

	/**
	 * Returns a LinkedHashMap ordered by ascending priority. Equal priorities keep the input map's
	 * iteration order because Collections.sort is stable. A null map gives an empty map.
	 */
	public static HashMap<String, PersonalizedButtonModel> sortByValue(HashMap<String, PersonalizedButtonModel> map)
	{
		LinkedHashMap<String, PersonalizedButtonModel> sortedHashMap = new LinkedHashMap<String, PersonalizedButtonModel>();
		if(map != null){
	    // The entries are copied into a list, so sorting leaves the caller's map untouched.
	    List<Map.Entry<String, PersonalizedButtonModel>> list = new LinkedList<Map.Entry<String, PersonalizedButtonModel>>( map.entrySet() );
	    Collections.sort( list, new Comparator<Map.Entry<String, PersonalizedButtonModel>>()
	    {
	        @Override
			public int compare( Map.Entry<String, PersonalizedButtonModel> o1, Map.Entry<String, PersonalizedButtonModel> o2 )
	        {
	   
	        	// Compares the int priorities numerically: priorities {a:3, b:1, c:2} sort to b,
	        	// c, a.
	        	return (Integer.valueOf(o1.getValue().priority)).compareTo( Integer.valueOf(o2.getValue().priority) );
	        }
	
	    } );
	
		// A LinkedHashMap keeps the sorted insertion order, even though the declared type is
		// HashMap.
		HashMap<String, PersonalizedButtonModel> result = new LinkedHashMap<String, PersonalizedButtonModel>();
	    for (Map.Entry<String, PersonalizedButtonModel> entry : list)
	    {
	        result.put( entry.getKey(), entry.getValue() );
	    }
	    return result;
	}
		else
			return sortedHashMap;
	}
}
