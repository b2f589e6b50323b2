package isid.andreibai.mp3player;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RadioChannelServiceTest {
    @Test
    public void parsingMetadataKeepsOnlyKeyQuotedValueParts() {
        Map<String, String> parts = RadioChannelService.parsingMetadata("StreamTitle='A - B';StreamUrl=x;2a='y';");
        assertEquals(1, parts.size());
        assertEquals("A - B", parts.get("StreamTitle"));
    }
}
