/*
 * Checks SpeedUpProvider under Robolectric through the application's ContentResolver, using rows
 * with url, other and int1 columns. A single test inserts two rows, reads them back in full and by
 * url, then deletes by url. Each step depends on the rows the previous one left.
 */
package com.mivaro.videodownloader.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpeedUpProviderTest {

    private void insert(ContentResolver resolver, String url, String other, int int1) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("other", other);
        values.put("int1", int1);
        resolver.insert(SpeedUpProvider.CONTENT_URI, values);
    }

    @Test
    public void insertsQueriesAndDeletesRows() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        insert(resolver, "http://a", "first", 1);
        insert(resolver, "http://b", "second", 2);

        Cursor all = resolver.query(SpeedUpProvider.CONTENT_URI, null, null, null, "_id");
        assertEquals(2, all.getCount());
        assertTrue(all.moveToLast());
        assertEquals("http://b", all.getString(all.getColumnIndex("url")));
        assertEquals("second", all.getString(all.getColumnIndex("other")));
        assertEquals(2, all.getInt(all.getColumnIndex("int1")));
        all.close();

        // Projecting only other makes it column 0, which getString(0) reads.
        Cursor one = resolver.query(SpeedUpProvider.CONTENT_URI, new String[]{"other"}, "url = ?",
                new String[]{"http://a"}, null);
        assertTrue(one.moveToFirst());
        assertEquals(1, one.getCount());
        assertEquals("first", one.getString(0));
        one.close();

        assertEquals(0, resolver.delete(SpeedUpProvider.CONTENT_URI, "url = ?", new String[]{"none"}));
        assertEquals(1, resolver.delete(SpeedUpProvider.CONTENT_URI, "url = ?", new String[]{"http://a"}));
        Cursor left = resolver.query(SpeedUpProvider.CONTENT_URI, new String[]{"url"}, null, null, null);
        assertTrue(left.moveToFirst());
        assertEquals(1, left.getCount());
        assertEquals("http://b", left.getString(0));
        left.close();
    }
}
