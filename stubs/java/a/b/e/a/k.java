// Stand-in under the shortened name the tasks use for Spring for Android's RestTemplate; hands on to it.
package a.b.e.a;

import a.b.c.b_2;
import a.b.c.f;

import org.springframework.http.HttpEntity;
import org.springframework.http.client.ClientHttpRequestFactory;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

import java.net.URI;
import java.util.List;

public class k extends RestTemplate {

    /** with the default message converters (String, JSON, ...), which the tasks' String answers need */
    public k() {
        super(true);
    }

    public k(ClientHttpRequestFactory requestFactory) {
        super(true, requestFactory);
    }

    /** getForObject */
    public <T> T a(URI url, Class<T> responseType) {
        return getForObject(url, responseType);
    }

    /** getForObject */
    public <T> T a(String url, Class<T> responseType) {
        return getForObject(url, responseType);
    }

    /** postForObject */
    public <T> T a(URI url, Object request, Class<T> responseType) {
        return postForObject(url, request, responseType);
    }

    /** exchange */
    public <T> b_2<T> a(URI url, f method, HttpEntity<?> requestEntity, Class<T> responseType) {
        HttpEntity<T> response = exchange(url, method.a(), requestEntity, responseType);
        return new b_2<T>(response.getBody(), response.getHeaders());
    }

    /** getMessageConverters */
    public List<HttpMessageConverter<?>> c() {
        return getMessageConverters();
    }
}
