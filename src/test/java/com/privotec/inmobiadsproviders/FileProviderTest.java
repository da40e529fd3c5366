package com.privotec.inmobiadsproviders;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileProviderTest {
    private static final String BASE_URI = "content://com.privotec.inmobiadsproviders.fileprovider/";

    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    /**
     * FileProvider keeps the roots of each authority in a static cache, filled by the first application that the host
     * made in this class loader; the host gives every test a new files folder. So the cache is emptied and the provider
     * that the manifest declares is made again, for this test's folder.
     */
    @Before
    public void makeTheProviderForThisTestsFilesFolder() throws ReflectiveOperationException {
        Class<? extends ContentProvider> fileProvider =
                Class.forName("android.support.v4.content.FileProvider").asSubclass(ContentProvider.class);
        Field cache = fileProvider.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        Robolectric.setupContentProvider(fileProvider);
    }

    @Test
    public void aFileUnderTheFilesFolderIsReadBackByItsContentUri() throws IOException {
        File file = new File(context.getFilesDir(), "notes/today.txt");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "shared".getBytes(UTF_8));

        Uri uri = Uri.parse(BASE_URI + "files/notes/today.txt");
        assertEquals("text/plain", resolver.getType(uri));
        try (InputStream in = resolver.openInputStream(uri)) {
            assertEquals("shared", new String(in.readAllBytes(), UTF_8));
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void aUriUnderARootThatFilePathsDoesNotNameIsRefused() throws IOException {
        resolver.openInputStream(Uri.parse(BASE_URI + "cache/today.txt"));
    }
}
