/*
 * Decides whether a named event with JSON properties is dropped, using the filter list from
 * AdConfig2 and then an optional next filter in a chain. Three specific event names each get their
 * own condition. Any other name is dropped only when it is listed.
 */
package unnamed;

import java.util.List;

import org.json.JSONObject;

public class ChainedEventFilter implements EventFilter {

    private final EventFilter next;

    public ChainedEventFilter(EventFilter next) {
        this.next = next;
    }

    @Override
    public boolean shouldFilter(String eventName, JSONObject eventProps) {
        List<String> filters = ServiceLocator.get(AdConfig2.class).getFilteredEvents();
        boolean isInvalidSplash = eventProps.optInt(StringCipher.encode("")) == 0
                && !eventProps.optBoolean(StringCipher.encode(""));
        // A null or empty list means no name counts as listed.
        boolean isInFilterList = filters != null && filters.size() > 0 && filters.contains(eventName);
        boolean isInvalidConfig = isInFilterList &&
                eventProps.optInt(StringCipher.encode("")) != 200;

        boolean isConfigEvent = StringCipher.encode("").equals(eventName);
        boolean isWidgetEvent = StringCipher.encode("").equals(eventName);
        boolean isAdEvent = StringCipher.encode("").equals(eventName);
        // An unlisted ordinary event, or a special event whose condition fails, falls through to
        // the next filter.
        if (!isConfigEvent && !isAdEvent && !isWidgetEvent) {
            // 其他事件：在过滤列表中即过滤
            if (isInFilterList) {
                return true;
            }
        } else if ((isWidgetEvent && isInvalidSplash) ||
                        (isAdEvent && isInvalidConfig) ||
                        (isConfigEvent && isInFilterList)) {
            return true;
        }

        // Reached only when this filter kept the event. With no next filter, the event is kept.
        if (next != null) {
            return next.shouldFilter(eventName, eventProps);
        }
        return false;
    }

}
