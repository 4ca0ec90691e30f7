/*
 * Supplies the holder's create step, so each refill opens a new EglCore.
 */
package app.gl.resource;

public final class EglDisplaySingleton extends EglCore.Singleton<EglCore>
{
    @Override
    public EglCore create()
    {
        return new EglCore();
    }
    
}
