package app.layer;

/**
 * Makes a new, separate MatrixState on each create call; MatrixState.FACTORY holds one instance.
 */
public final class MatrixStateFactory implements Property.Factory {
    @Override
    public Property create() {
        return new MatrixState();
    }
}
