package s2;

import io.github.inflationx.viewpump.Interceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.util.List;

/**
 * The process-wide inflation pump. Building one with its interceptors installs it in ViewPump, so
 * views that a wrapped context inflates afterwards pass through them.
 */
public final class InflationPump {
    public static InflationPump instance;
    public final ViewPump pump;

    public InflationPump(List<Interceptor> interceptors) {
        ViewPump.Builder builder = ViewPump.builder();
        for (Interceptor interceptor : interceptors) {
            builder.addInterceptor(interceptor);
        }
        this.pump = builder.build();
        ViewPump.init(this.pump);
    }
}
