package unnamed;

/** The model a progress state is drawn from. */
public class ProgressModel {
}
