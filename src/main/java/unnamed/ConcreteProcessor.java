package unnamed;

/** The load channel of one kind of ad (AdProcessorSelector): a loader pool named by the kind. */
public class ConcreteProcessor extends AdLoaderPool {

    private final String channelName;

    public ConcreteProcessor(String channelName) {
        this.channelName = channelName;
    }

    @Override
    public String getChannelName() {
        return channelName;
    }
}
