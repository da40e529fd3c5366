/*
 * Checks under Robolectric that the resource ids generated for the app and two library modules
 * resolve by type and name, that the manifest's label, icon and theme point at app resources, that
 * a raw Joda zone file gives the right offsets, and that a plurals resource is worded by quantity
 * and locale.
 */
package com.privotec.inmobiadsproviders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Instant;
import java.util.Locale;
import org.joda.time.DateTimeZone;
import org.joda.time.tz.DateTimeZoneBuilder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources resources = context.getResources();

    @Test
    public void everyIdOfTheThreeRClassesNamesAResourceOfItsTypeAndName() throws IllegalAccessException {
        Class<?>[] rClasses = {R.class, com.privotec.publishingsdkcore.R.class,
                com.privotec.publishingsdk.psdknativecampaign.R.class};
        for (Class<?> r : rClasses) {
            for (Class<?> type : r.getDeclaredClasses()) {
                for (Field field : type.getDeclaredFields()) {
                    // Each nested class holds static int ids, so each field is read with a null
                    // receiver, and the nested class's simple name, such as string, must equal the
                    // resource's type name.
                    int id = field.getInt(null);
                    String where = type.getName() + "." + field.getName();
                    assertEquals(where, type.getSimpleName(), resources.getResourceTypeName(id));
                    assertEquals(where, field.getName(), resources.getResourceEntryName(id));
                }
            }
        }
    }

    @Test
    public void theApplicationTakesItsLabelIconAndThemeFromTheManifest() {
        ApplicationInfo info = context.getApplicationInfo();
        // loadLabel resolves the manifest's label through the package manager, so it must match
        // the string read directly.
        assertEquals(context.getString(R.string.app_name), info.loadLabel(context.getPackageManager()).toString());
        assertEquals(R.drawable.ic_launcher, info.icon);
        assertNotNull(context.getDrawable(info.icon));
        assertEquals(R.style.AppTheme, info.theme);
    }

    @Test
    public void aRawZoneFileGivesTheZonesOffsetInWinterAndInSummer() throws IOException {
        DateTimeZone berlin;
        try (InputStream in = resources.openRawResource(R.raw.joda_europe_berlin)) {
            // The zone is built from the raw stream before the try block closes it.
            berlin = DateTimeZoneBuilder.readFrom(in, "Europe/Berlin");
        }
        // Offsets are in milliseconds: 3,600,000 is one hour in January, and 7,200,000 is two
        // hours in July, when summer time applies.
        assertEquals(3_600_000, berlin.getOffset(Instant.parse("2017-01-15T12:00:00Z").toEpochMilli()));
        assertEquals(7_200_000, berlin.getOffset(Instant.parse("2017-07-15T12:00:00Z").toEpochMilli()));
    }

    @Test
    public void daysAgoIsWordedByQuantityAndLocale() {
        int daysAgo = R.plurals.joda_time_android_num_days_ago;
        // The second argument picks the plural form and the third fills in the number, so quantity
        // 1 can be worded with no digit.
        assertEquals("yesterday", resources.getQuantityString(daysAgo, 1, 1));
        assertEquals("3 days ago", resources.getQuantityString(daysAgo, 3, 3));
        // The configuration is copied, so the German locale applies only to the new context's
        // resources.
        Configuration german = new Configuration(resources.getConfiguration());
        german.setLocale(Locale.GERMAN);
        Resources inGerman = context.createConfigurationContext(german).getResources();
        assertEquals("gestern", inGerman.getQuantityString(daysAgo, 1, 1));
        assertEquals("vor 3 Tagen", inGerman.getQuantityString(daysAgo, 3, 3));
    }
}
