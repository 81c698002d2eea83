// Stand-in under the shortened name the tasks use for Spring's HttpEntity (and the ResponseEntity it answers with).
package a.b.c;

import org.springframework.http.HttpEntity;
import org.springframework.util.MultiValueMap;

public class b_2<T> extends HttpEntity<T> {

    public b_2(MultiValueMap<String, String> headers) {
        super(headers);
    }

    public b_2(T body, MultiValueMap<String, String> headers) {
        super(body, headers);
    }

    /** getBody */
    public T b() {
        return getBody();
    }
}
