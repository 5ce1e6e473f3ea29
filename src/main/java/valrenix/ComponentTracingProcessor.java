/*
 * processRegistrar returns a new list in the same order as the registrar's components. Components
 * with a null name are passed through unchanged, and every named one is replaced by a copy whose
 * factory runs inside wrapWithTrace.
 */
package valrenix;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;
import com.google.firebase.tracing.FirebaseTrace;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the factory of every named component so that its creation runs inside a trace section.
 */
public class ComponentTracingProcessor implements ComponentRegistrarProcessor {
    /**
     * The pop sits in finally so that it runs even when the factory throws, which keeps every push
     * matched by a pop.
     */
    private static Object wrapWithTrace(String tag, Component component, ComponentContainer container) {
        try {
            FirebaseTrace.pushTrace(tag);
            return component.getFactory().create(container);
        } finally {
            FirebaseTrace.popTrace();
        }
    }

    @Override
    public List<Component<?>> processRegistrar(ComponentRegistrar registrar) {
        Component component;
        List<Component<?>> processed = new ArrayList<>();
        for (Component component2 : registrar.getComponents()) {
            final String tag = component2.getName();
            if (tag != null) {
                // The final local tag and component2 are captured per iteration. The wrapper calls
                // the original component's factory, not the replacement's, so it does not call
                // itself.
                component = component2.withFactory(container -> wrapWithTrace(tag, component2, container));
            } else {
                component = component2;
            }
            processed.add(component);
        }
        return processed;
    }
}
