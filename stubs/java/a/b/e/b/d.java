// Stand-in under the shortened name the tasks use for Spring for Android's UriComponentsBuilder; hands on to it.
package a.b.e.b;

import org.springframework.web.util.UriComponents;
import org.springframework.web.util.UriComponentsBuilder;

import java.net.URI;

public class d {
    private final UriComponentsBuilder builder;
    private UriComponents components;

    private d(UriComponentsBuilder builder) {
        this.builder = builder;
    }

    /** fromHttpUrl */
    public static d b(String httpUrl) {
        return new d(UriComponentsBuilder.fromHttpUrl(httpUrl));
    }

    /** queryParam */
    public d a(String name, Object... values) {
        builder.queryParam(name, values);
        return this;
    }

    /** build: the components that j() and g() then work on */
    public d a() {
        components = builder.build();
        return this;
    }

    /** encode */
    public d j() {
        components = components.encode();
        return this;
    }

    /** toUri */
    public URI g() {
        return components.toUri();
    }
}
