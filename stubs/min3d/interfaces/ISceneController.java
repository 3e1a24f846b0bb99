// Stand-in for the min3d engine: callbacks a Scene makes to its controller.
package min3d.interfaces;

import android.os.Handler;

public interface ISceneController {
	void initScene();

	void updateScene();

	Handler getInitSceneHandler();

	Runnable getInitSceneRunnable();

	Handler getUpdateSceneHandler();

	Runnable getUpdateSceneRunnable();
}
