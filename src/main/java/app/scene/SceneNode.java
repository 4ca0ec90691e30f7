package app.scene;

import core.scene.graph.SceneElement;

//-------------------------------------------------------
/**
 * シーングラフ上のノードを表します。
 */
public interface SceneNode {

	/**
	 * 親ノードを取得します。
	 * @return 親ノード
	 */
	SceneNode getParent();

	/**
	 * 子要素の配列を取得します。
	 * @return 子要素の配列
	 */
	SceneElement[] getChildren();

	/**
	 * ノードのクラスを取得します。
	 * @return ノードのクラス
	 */
	Class<?> getNodeClass();

}
