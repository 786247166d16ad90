/*
 * Checks how Globals orders the lists it holds, using the Robolectric application as the Globals
 * instance. Small helpers build rows tagged row0, row1 and so on, then read those tags back, so
 * each assertion compares the order a getter returns. The sort key is whichever field the test
 * fills in, and for categories it follows the language set when the getter runs.
 */
package com.minetix.minetix;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The list rules of Globals that the home and cart screens rest on, in the app's own Application. */
@RunWith(RobolectricTestRunner.class)
public class GlobalsListRulesTest {

    /**
     * Row i gets "name" set to "row" + i, plus the given key. For example, rows("staffpick", "no",
     * "yes") gives row0 holding "no" and row1 holding "yes".
     */
    private static ArrayList<HashMap<String, String>> rows(String key, String... values) {
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < values.length; i++) {
            HashMap<String, String> row = new HashMap<String, String>();
            row.put("name", "row" + i);
            row.put(key, values[i]);
            list.add(row);
        }
        return list;
    }

    /**
     * Reads the tags in list order, so one list equality checks the whole ordering.
     */
    private static List<String> names(ArrayList<HashMap<String, String>> list) {
        List<String> names = new ArrayList<String>();
        for (HashMap<String, String> row : list) {
            names.add(row.get("name"));
        }
        return names;
    }

    @Test
    public void staffPicksComeFirstAndCartIsNewestFirst() {
        Globals globals = (Globals) RuntimeEnvironment.getApplication();
        globals.setSubCategoryVendorList(rows("staffpick", "no", "yes", "no", "yes"));
        // Rows marked "yes" move ahead, and each group keeps its input order: row1, row3, then
        // row0, row2.
        assertEquals(Arrays.asList("row1", "row3", "row0", "row2"), names(globals.getSubCategoryVendorList()));

        globals.setCartListUser(rows("id", "9", "10", "2"));
        // Ids 9, 10 and 2 come back as 10, 9, 2, so they are compared as numbers; compared as text
        // they would come back as 9, 2, 10.
        assertEquals(Arrays.asList("row1", "row0", "row2"), names(globals.getCartListUser()));
    }

    /** English names order the categories and sub-categories; in Arabic the Arabic names do. */
    @Test
    public void categoriesAndSubCategoriesTakeTheOrderOfTheLanguage() {
        Globals globals = (Globals) RuntimeEnvironment.getApplication();
        ArrayList<HashMap<String, String>> categories = rows("category", "Food", "Fashion", "Home");
        ArrayList<HashMap<String, String>> subCategories = rows("subcatname", "Sweets", "Dresses", "Decor");
        // Column i gives row i its Arabic name: the first array is for categories, the second for
        // sub-categories.
        String[][] arabic = { { "طعام", "أزياء", "المنزل" }, { "حلويات", "فساتين", "ديكور" } };
        for (int i = 0; i < 3; i++) {
            categories.get(i).put("a_catname", arabic[0][i]);
            subCategories.get(i).put("a_subcatname", arabic[1][i]);
        }
        globals.setCategoryList(categories);
        globals.setSubCategoryList(subCategories);
        globals.set_Language("english");
        // In English the order is Fashion, Food, Home (row1, row0, row2) and Decor, Dresses,
        // Sweets (row2, row1, row0).
        assertEquals(Arrays.asList("row1", "row0", "row2"), names(globals.getCategoryList()));
        assertEquals(Arrays.asList("row2", "row1", "row0"), names(globals.getSubCategoryList()));

        // The same lists give a different order once the language changes, so the order is decided
        // when the getter runs, not when the setter does.
        globals.set_Language("arabic");
        assertEquals(Arrays.asList("row1", "row2", "row0"), names(globals.getCategoryList()));
        assertEquals(Arrays.asList("row0", "row2", "row1"), names(globals.getSubCategoryList()));
        // The list handed to setCategoryList is itself left in the Arabic order, so the getter
        // sorts that same list rather than a copy.
        assertEquals(Arrays.asList("row1", "row2", "row0"), names(categories));
    }
}
