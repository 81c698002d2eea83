// Stand-in under the shortened name the tasks use for Spring's HttpMethod.
package a.b.c;

import org.springframework.http.HttpMethod;

public enum f {
    GET;

    public HttpMethod a() {
        return HttpMethod.valueOf(name());
    }
}
