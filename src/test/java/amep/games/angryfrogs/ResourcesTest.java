package amep.games.angryfrogs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void appNameKeepsItsId() {
        android.content.Context c = org.robolectric.RuntimeEnvironment.getApplication();
        assertEquals("Angry Frogs", c.getString(R.string.app_name));
    }
}
