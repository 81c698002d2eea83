// Stand-in under the shortened name the tasks use for Spring's MappingJackson2HttpMessageConverter; it is that converter.
package a.b.c.b.a;

import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;

public class b extends MappingJackson2HttpMessageConverter {
}
