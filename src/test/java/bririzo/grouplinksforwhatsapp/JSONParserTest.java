/*
 * Checks both failure paths of makeHttpRequest: none.php gets a 404 from the backend, so reading
 * the body throws IOException, and the invite page comes back as HTML, which fails the JSON parse.
 */
package bririzo.grouplinksforwhatsapp;

import static org.junit.Assert.assertNull;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JSONParserTest {
    @Test
    public void answersNullWhenTheRequestOrTheParseFails() throws Exception {
        Stub.backend();
        JSONParser parser = new JSONParser();
        assertNull(parser.makeHttpRequest("http://app-backend.example/and/wtsap/none.php", "GET", new ArrayList<>()));
        assertNull(parser.makeHttpRequest("http://chat.whatsapp.com/JokesDaily03", "GET", new ArrayList<>()));
    }
}
