package it.elsara.ogl.handler;

/**
 * Action run by the GL views when GestureManager reports its gesture.
 */
public interface IGesture {
	void run();
}
