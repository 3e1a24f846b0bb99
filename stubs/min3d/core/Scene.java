// Stand-in for the min3d engine: scene lights and objects, driving the controller (no GL drawing).
package min3d.core;

import java.util.ArrayList;

import min3d.interfaces.ISceneController;
import min3d.vos.Light;

public class Scene {
	private final ISceneController controller;
	private final ArrayList<Light> lights = new ArrayList<Light>();
	private final ArrayList<Object3dContainer> children = new ArrayList<Object3dContainer>();

	public Scene(ISceneController controller) {
		this.controller = controller;
	}

	public ArrayList<Light> lights() {
		return lights;
	}

	public void addChild(Object3dContainer child) {
		children.add(child);
	}

	// Called by Renderer when the surface is created.
	void init() {
		controller.initScene();
		controller.getInitSceneHandler().post(controller.getInitSceneRunnable());
	}

	// Called by Renderer on every frame.
	void update() {
		controller.updateScene();
		controller.getUpdateSceneHandler().post(controller.getUpdateSceneRunnable());
	}
}
