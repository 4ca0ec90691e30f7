/*
 * Task that produces an integer GL handle by running the given creator through the manager once
 * the render thread executes it.
 */
package app.gl.resource;

public class CreateHandleTask extends RenderThread.ResultTaskBase<Integer> {
	public final EglManager manager;
	public final EglManager.HandleCreator type;

	public CreateHandleTask(EglManager manager, EglManager.HandleCreator type) {
		this.manager = manager;
		this.type = type;
	}

	@Override
	public Integer execute() {
		return manager.createHandle(type);
	}
}
