// Stand-in under the shortened name the tasks use for Spring's HttpHeaders; hands on to it.
package a.b.c;

import org.springframework.http.HttpHeaders;

public class c extends HttpHeaders {

    /** set */
    public void c(String headerName, String headerValue) {
        set(headerName, headerValue);
    }
}
