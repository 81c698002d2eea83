// Stand-in under the shortened name LiveChannelsTask uses for a holder of the UTF-8 charset.
package a.a.a.a;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class a_2 {
    public static final Charset f = StandardCharsets.UTF_8;
}
