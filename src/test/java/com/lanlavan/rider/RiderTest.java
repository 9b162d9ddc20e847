/*
 * Checks under Robolectric, at SDK 35, that the generated R class and the packaged resources
 * agree. One test walks every nested R type by reflection and confirms each id resolves back to
 * the same package, type and entry name. Others read the manifest's label, icons and theme, and
 * load values, a drawable, a raw file and themed attributes through R ids. The last test expects
 * an id outside R to be refused. All tests share one application context and its Resources.
 */
package com.lanlavan.rider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RiderTest {
  private final Context app = RuntimeEnvironment.getApplication();
  private final Resources res = app.getResources();

  @Test
  public void everyIdInRNamesItsResource() throws Exception {
    int count = 0;
    for (Class<?> type : R.class.getDeclaredClasses()) {
      for (Field field : type.getDeclaredFields()) {
        // Each R field is static, so it is read with a null receiver.
        int id = field.getInt(null);
        assertEquals(app.getPackageName(), res.getResourcePackageName(id));
        assertEquals(type.getSimpleName(), res.getResourceTypeName(id));
        // Dots in resource names become underscores in R field names, so Theme.App.SplashScreen is
        // matched by Theme_App_SplashScreen.
        assertEquals(field.getName(), res.getResourceEntryName(id).replace('.', '_'));
        count++;
      }
    }
    // This is the total across all R types, so adding or removing any resource changes it.
    assertEquals(61, count);
  }

  @Test
  public void appLoadsWithItsNameIconAndTheme() throws Exception {
    ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), 0);
    assertEquals("Rider", info.loadLabel(app.getPackageManager()).toString());
    assertEquals(R.mipmap.ic_launcher, info.icon);
    assertEquals(R.mipmap.ic_launcher_round, info.roundIconRes);
    assertEquals(R.style.AppTheme, info.theme);
  }

  @Test
  public void valuesComeBackThroughRsIds() throws Exception {
    assertEquals("localhost", res.getString(R.string.react_native_dev_server_ip));
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
    assertEquals(0xff023c69, res.getColor(R.color.colorPrimary, null));
    assertNotNull(res.getDrawable(R.drawable.splashscreen_logo, null));
    try (InputStream keep = res.openRawResource(R.raw.keep)) {
      assertTrue(new String(keep.readAllBytes()).contains("tools:keep"));
    }
    Resources.Theme theme = res.newTheme();
    theme.applyStyle(R.style.Theme_App_SplashScreen, true);
    // The attribute order sets the TypedArray indexes: colorPrimary is read at 0 and
    // windowSplashScreenBackground at 1.
    TypedArray colors = theme.obtainStyledAttributes(new int[] {
        android.R.attr.colorPrimary, android.R.attr.windowSplashScreenBackground});
    assertEquals(res.getColor(R.color.colorPrimary, null), colors.getColor(0, 0));
    assertEquals(res.getColor(R.color.splashscreen_background, null), colors.getColor(1, 0));
    colors.recycle();
  }

  @Test(expected = Resources.NotFoundException.class)
  public void anIdThatRDoesNotHoldIsRefused() {
    // The test relies on the id one above R.color.activityBackground being unassigned.
    res.getColor(R.color.activityBackground + 1, null);
  }
}
