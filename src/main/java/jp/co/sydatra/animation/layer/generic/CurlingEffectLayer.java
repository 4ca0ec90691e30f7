/*
 * Draws a layer's texture as a page curling back along a fold line, with a soft shadow that bends
 * with the curl. The setters write seven layer properties through transactions: radius, distance,
 * angle, two culling flags, reverse and an optional constrainer. draw reads them at the animation
 * clock, and the constrainer may rewrite them there. When the rendering context is ready, draw
 * hands everything to the native renderer; otherwise tessellateCurl cuts quads into strips across
 * the fold, curlVertices bends them, and the page and nine shadow quads are drawn one side at a
 * time. Vertex arrays use a stride of 12 floats: position at 0, normal at 3, texture coordinates
 * at 6 and color at 8.
 */
package jp.co.sydatra.animation.layer.generic;

import app.animation.Clock;
import app.animation.evaluator.AngleEvaluator;
import app.animation.evaluator.FloatEvaluator;
import app.animation.TimedAnimation;
import app.animation.TreeLayer;
import app.drawing.layer.Layer;
import app.engine.core.animation.layer.drawing.OverlapShaderFactory;
import app.engine.core.animation.layer.drawing.GpuLayer;
import app.engine.core.animation.layer.drawing.TexturedShaderFactory;
import jp.co.sydatra.animation.render.GLRenderingContext;
import app.gl.math.RgbaColor;
import app.gl.math.Matrix4;
import app.gl.math.Point2;
import app.gl.math.Rect2;
import app.gl.math.Size;
import app.math.Vec3;
import app.gl.resource.object.ProgramObject;
import app.gl.resource.object.TextureObject;

import jp.co.sydatra.glanimation.annotation.proguard.KeepFromShrinking;

public class CurlingEffectLayer extends GpuLayer {

    /**
     * Callback that draw runs whenever one is set, in both the native and the Java path; it may
     * overwrite array entries in place. draw casts entries 0 to 2 back to Float and 3 to 5 to
     * Boolean and unboxes them, so replacements must keep those types and must not be null.
     */
    public interface Constrainer {

        /**
         * 半径、距離、角度、正面カリング、背面カリング、反転、コンストレイナーの順に値が並んだオブジェクトの配列が渡されるので、必要な値を修正してください。
         */
        void constrain(Object properties[]);
    }

    /**
     * Seeds every property that draw and canRender read, so their casts and unboxing find a value;
     * the radius is set to 0 here and no setter in this class changes it.
     */
    public CurlingEffectLayer() {
        setProperty("curlingEffectLayer.radius", 0.0f);
        setProperty("curlingEffectLayer.distance", 0.0f);
        setProperty("curlingEffectLayer.angle", 0.0f);
        setProperty("curlingEffectLayer.frontCulling", false);
        setProperty("curlingEffectLayer.backCulling", false);
        setProperty("curlingEffectLayer.reverse", false);

        setProperty("curlingEffectLayer.constrainer", null);
    }

    /**
     * Sets both flags in one transaction so they commit together; in the Java path front true
     * skips the front-facing page and its shadow, back true skips the back-facing ones.
     */
    public void setCulling(boolean front, boolean back) {
        // Locking the layer keeps setters called from several threads from interleaving their
        // transactions on it.
        synchronized (this) {
            TreeLayer.Transaction scope = TreeLayer.beginTransaction();
            try {
                setPropertyInContext(scope.get(), "curlingEffectLayer.frontCulling", front);
                setPropertyInContext(scope.get(), "curlingEffectLayer.backCulling", back);
            } finally {
                // Commit runs in finally so the transaction opened above is closed even if a set
                // throws; the other setters follow the same pattern.
                scope.commit();
            }
        }
    }

    /**
     * Curling effect angle setter.
     * The unit is "degree".
     */
    public void setAngle(float angle) {
        synchronized (this) {
            TreeLayer.Transaction scope = TreeLayer.beginTransaction();
            try {
                // The current angle is read before the new one is set, so the implicit animation
                // starts from the old angle and interpolates with AngleEvaluator.
                float value = (Float)this.getProperty("curlingEffectLayer.angle");
                TimedAnimation a = createBasicAnimation(scope.get(), "curlingEffectLayer.angle", AngleEvaluator.getInstance(), value);
                // createBasicAnimation may return null, in which case the angle changes with no
                // animation.
                if (a != null) {
                    addAnimation("implicitAnimation.curlingEffectLayer.angle", a);
                }
                setPropertyInContext(scope.get(), "curlingEffectLayer.angle", angle);
            } finally {
                scope.commit();
            }
        }
    }

    public void setDistance(float distance) {
        synchronized (this) {
            TreeLayer.Transaction scope = TreeLayer.beginTransaction();
            try {
                // 距離が変わるときは暗黙的なアニメーションを付ける
                float value = (Float)this.getProperty("curlingEffectLayer.distance");
                // Same pattern as setAngle with a plain FloatEvaluator; distance is how far the
                // fold line sits from the anchor corner along the angle direction, so animating it
                // sweeps the fold across the page.
                TimedAnimation a = createBasicAnimation(scope.get(), "curlingEffectLayer.distance", FloatEvaluator.getInstance(), value);
                if (a != null) {
                    addAnimation("implicitAnimation.curlingEffectLayer.distance", a);
                }
                // 値を代入
                setPropertyInContext(scope.get(), "curlingEffectLayer.distance", distance);
            } finally {
                scope.commit();
            }
        }
    }

    /**
     * null disables the callback, and draw then uses the property values unchanged.
     */
    public void setConstrainer(Constrainer constrainer) {
        synchronized (this) {
            TreeLayer.Transaction scope = TreeLayer.beginTransaction();
            try {
                setPropertyInContext(scope.get(), "curlingEffectLayer.constrainer", constrainer);
            } finally {
                scope.commit();
            }
        }
    }

    /**
     * In the Java path reverse mirrors the geometry about the edge opposite the anchor, flips the
     * curl in z and swaps which side is drawn first; it also makes canRender true at distance 0.
     */
    public void setReverse(boolean reverse) {
        synchronized (this) {
            TreeLayer.Transaction scope = TreeLayer.beginTransaction();
            try {
                setPropertyInContext(scope.get(), "curlingEffectLayer.reverse", reverse);
            } finally {
                scope.commit();
            }
        }
    }

    @Override
    public void draw(Clock clock, GLRenderingContext renderer, int texTarget, int tex) {

        // Bounds come from the animator at this clock, so the curl follows an animated frame.
        Rect2 frame = createAnimator(clock).getBounds();

        Point2 position = frame.getPosition();
        Size size = frame.getSize();

        // All values are sampled at the same clock, so an implicit animation from setAngle or
        // setDistance is seen part way through.
        float radius = (Float)getAnimatedProperty(clock, "curlingEffectLayer.radius");
        float distance = (Float)getAnimatedProperty(clock, "curlingEffectLayer.distance");
        float angle = (Float)getAnimatedProperty(clock, "curlingEffectLayer.angle");
        boolean front = (Boolean)getAnimatedProperty(clock, "curlingEffectLayer.frontCulling");
        boolean back = (Boolean)getAnimatedProperty(clock, "curlingEffectLayer.backCulling");
        boolean reverse = (Boolean)getAnimatedProperty(clock, "curlingEffectLayer.reverse");

        Constrainer constrainer = (Constrainer)getAnimatedProperty(clock, "curlingEffectLayer.constrainer");
        if (constrainer != null) {
            // The order must match the Constrainer documentation because the values are read back
            // by position below.
            Object[] properties = {
                    radius,
                    distance,
                    angle,
                    front,
                    back,
                    reverse,
                    constrainer,
            };
            constrainer.constrain(properties);
            radius = (Float)properties[0];
            distance = (Float)properties[1];
            angle = (Float)properties[2];
            front = (Boolean)properties[3];
            back = (Boolean)properties[4];
            reverse = (Boolean)properties[5];
            constrainer = (Constrainer)properties[6];
        }

        // Fetched before the branch because both the native and the Java path use the shadow
        // texture and program.
        TextureObject shadowTexture = ShadowResource.getShadowTexture(renderer);
        ProgramObject shadowProgram = ShadowResource.getShadowShader(renderer);

        if (renderer.isReady()) {
            // お絵描き

            int frontProgram = renderer.getShaderCache().getOrCreateProgram("frontShadingTextureShaderProgram", frontShadingProgram).getId();
            int backProgram = renderer.getShaderCache().getOrCreateProgram("backShadingTextureShaderProgram", backShadingProgram).getId();

            // The frame goes to the native side as {x, y, width, height}; the else branch builds
            // the geometry in Java instead.
            nativeRender(renderer, frontProgram, backProgram, texTarget, tex, shadowProgram.getId(), shadowTexture.getTarget(), shadowTexture.getId(), radius, distance, angle, new float[]{position.getX(), position.getY(), size.getWidth(), size.getHeight()}, front, back, reverse);

        } else {
            // 計算

            float left = position.getX();
            float top = position.getY();
            float width = size.getWidth();
            float height = size.getHeight();

            // アンカーポイント
            float[] anchor = new float[]{ left, top, 0 };

            // The anchor is the corner the fold is measured from, and opp is the x of the vertical
            // edge opposite it, used as the mirror line for reverse. For example, angle 45 picks
            // the top-left corner with opp = left + width; angle -120 picks the bottom-right
            // corner with opp = left.
            float opp;
            if (angle < 0) {
                if (angle < -90) {
                    anchor[0] = left + width;
                    anchor[1] = top + height;
                    opp = left;
                } else {
                    anchor[0] = left;
                    anchor[1] = top + height;
                    opp = left + width;
                }
            } else {
                if (angle < 90) {
                    anchor[0] = left;
                    anchor[1] = top;
                    opp = left + width;
                } else {
                    anchor[0] = left + width;
                    anchor[1] = top;
                    opp = left;
                }
            }

            // 四角
            float[] vs = new float[] {
                // x, y, z
                    left, top, 0,
                    left, top + height, 0,
                    left + width, top + height, 0,
                    left + width, top, 0,
            };

            // 1008 floats hold 84 vertices at stride 12 and 126 indices hold 42 triangles; with 20
            // strips tessellateCurl emits 21 polygons, which is four vertices and two triangles
            // each.
            float[] vx = new float[1008];
            short[] ix = new short[126];
            // Entries 0 and 2 are float counts, so divide by the stride 12 to get vertices, and
            // entries 1 and 3 are index counts; entries 2 and 3 cover only the first polygon, the
            // part on the uncurled side of the fold.
            int[] outLengths = new int[] {
                0,      // vx length
                0,      // ix length
                0,      // (non zip region) vx length
                0,      // (non zip region) ix length
            };
            // Converted once so that every transform below rotates by the same cosine and sine.
            double radians = (float)Math.toRadians(angle);
            float cos1 = (float)Math.cos(radians);
            float sin1 = (float)Math.sin(radians);
            // 20 is the number of strips the curled band is cut into; raising it needs larger vx
            // and ix arrays.
            tessellateCurl(20, vs, radius, anchor, distance, cos1, sin1, vx, 0, 12, ix, 0, outLengths);

            // ページ本体
            int length = outLengths[0] / 12;
            int indexLength = outLengths[1];

            // Maps the frame onto the unit square with v flipped: a vertex at top gets v = 1 and
            // one at top + height gets v = 0.
            remapTextureCoords(length, vx, 0, 12, frame, new Rect2(0, 1, 1, -1));
            fillVertexColor(length, vx, 12, RgbaColor.WHITE);

            int zippedVertexLength = outLengths[2] / 12;
            // The first polygon stays flat facing +z; everything after it is bent by curlVertices,
            // starting at float offset outLengths[2].
            setVertexNormals(zippedVertexLength, vx, 0, 12);
            curlVertices(length - zippedVertexLength, vx, outLengths[2], 12, radius, anchor, distance, cos1, sin1, reverse);

            if (reverse) {
                // Mirrored after curling so that the bent shape, not the flat page, is flipped
                // across the opposite edge.
                mirrorVertices(length, vx, 0, 12, opp);
            }

            // 影
            float[] svs = new float[20 * 4];

            float x = left - 0.05f * width;
            float y = top - 0.05f * height;
            float x2 = left + 0.05f * width;
            float y2 = top + 0.05f * height;
            svs[0] = x;
            svs[1] = y;
            svs[2] = 0;
            svs[3] = 0;
            svs[4] = 0;

            svs[5] = x;
            svs[6] = y2;
            svs[7] = 0;
            svs[8] = 0;
            svs[9] = 0.4f;

            svs[10] = x;
            svs[11] = top + 0.95f * height;
            svs[12] = 0;
            svs[13] = 0;
            svs[14] = 0.6f;

            svs[15] = x;
            svs[16] = top + 1.05f * height;
            svs[17] = 0;
            svs[18] = 0;
            svs[19] = 1;

            svs[20] = x2;
            svs[21] = top + 1.05f * height;
            svs[22] = 0;
            svs[23] = 0.4f;
            svs[24] = 1;

            svs[25] = left + 0.95f * width;
            svs[26] = top + 1.05f * height;
            svs[27] = 0;
            svs[28] = 0.6f;
            svs[29] = 1;

            svs[30] = left + 1.05f * width;
            svs[31] = top + 1.05f * height;
            svs[32] = 0;
            svs[33] = 1;
            svs[34] = 1;

            svs[35] = left + 1.05f * width;
            svs[36] = top + 0.95f * height;
            svs[37] = 0;
            svs[38] = 1;
            svs[39] = 0.6f;

            svs[40] = left + 1.05f * width;
            svs[41] = y2;
            svs[42] = 0;
            svs[43] = 1;
            svs[44] = 0.4f;

            svs[45] = left + 1.05f * width;
            svs[46] = y;
            svs[47] = 0;
            svs[48] = 1;
            svs[49] = 0;

            svs[50] = left + 0.95f * width;
            svs[51] = y;
            svs[52] = 0;
            svs[53] = 0.6f;
            svs[54] = 0;

            svs[55] = x2;
            svs[56] = y;
            svs[57] = 0;
            svs[58] = 0.4f;
            svs[59] = 0;

            svs[60] = x2;
            svs[61] = y2;
            svs[62] = 0;
            svs[63] = 0.4f;
            svs[64] = 0.4f;

            svs[65] = x2;
            svs[66] = top + 0.95f * height;
            svs[67] = 0;
            svs[68] = 0.4f;
            svs[69] = 0.6f;

            svs[70] = left + 0.95f * width;
            svs[71] = top + 0.95f * height;
            svs[72] = 0;
            svs[73] = 0.6f;
            svs[74] = 0.6f;

            svs[75] = left + 0.95f * width;
            svs[76] = y2;
            svs[77] = 0;
            svs[78] = 0.6f;
            svs[79] = 0.4f;

            // Nine quads over the grid forming a nine-patch: corners keep the 0–0.4 and 0.6–1
            // texture ranges while edges and middle stretch. Each quad's first and third vertex
            // are opposite corners, which the rectangles below rely on.
            int[] svsi = new int[] {
                    0, 1, 12, 11,
                    1, 2, 13, 12,
                    2, 3, 4,  13,
                    13,4, 5,  14,
                    14,5, 6,  7,
                    15,14,7,  8,
                    10,15,8,  9,
                    11,12,15,10,
                    12,13,14,15,
            };

            // Nine times the page array sizes, one page-sized block per shadow quad.
            float[] svx = new float[9072];
            short[] six = new short[1134];
            // Running totals of vertices and indices written so far; each quad is appended after
            // the previous ones.
            int emptyVertexLength = 0, emptyIndexLength = 0;

            for (int i = 0; i < svsi.length; i += 4) {

                // Positions only; the z of every grid vertex is 0.
                float[] quad = new float[] {
                        svs[svsi[i+0]*5+0],
                        svs[svsi[i+0]*5+1],
                        svs[svsi[i+0]*5+2],

                        svs[svsi[i+1]*5+0],
                        svs[svsi[i+1]*5+1],
                        svs[svsi[i+1]*5+2],

                        svs[svsi[i+2]*5+0],
                        svs[svsi[i+2]*5+1],
                        svs[svsi[i+2]*5+2],

                        svs[svsi[i+3]*5+0],
                        svs[svsi[i+3]*5+1],
                        svs[svsi[i+3]*5+2],
                };

                int vertexIndex = emptyVertexLength * 12;

                // Cut with the same radius, anchor, distance and angle as the page so the shadow
                // bends with it; the offsets make the emitted indices refer to global vertex
                // numbers in svx.
                tessellateCurl(20, quad, radius, anchor, distance, cos1, sin1, svx, vertexIndex, 12, six, emptyIndexLength, outLengths);

                int correctVertexLength = outLengths[0] / 12;
                int onVertexLength = outLengths[2] / 12;

                // Source is the quad's position rectangle from vertex 0 to vertex 2, and the
                // destination is the texture range of the same two grid vertices. For the first
                // quad, x..x2 and y..y2 map onto 0..0.4 in both u and v.
                Rect2 srcRect = new Rect2(
                        quad[0],
                        quad[1],
                        quad[6] - quad[0],
                        quad[7] - quad[1]
                );

                Rect2 destRect = new Rect2(
                        svs[svsi[i+0]*5+3],
                        svs[svsi[i+0]*5+4],
                        svs[svsi[i+2]*5+3] - svs[svsi[i+0]*5+3],
                        svs[svsi[i+2]*5+4] - svs[svsi[i+0]*5+4]
                );

                remapTextureCoords(correctVertexLength, svx, vertexIndex, 12, srcRect, destRect);
                setVertexNormals(onVertexLength, svx, vertexIndex, 12);
                // Curling starts after this quad's own flat part, at its offset plus
                // outLengths[2].
                curlVertices(correctVertexLength - onVertexLength, svx, vertexIndex + outLengths[2], 12, radius, anchor, distance, cos1, sin1, reverse);

                emptyVertexLength += correctVertexLength;
                emptyIndexLength += outLengths[1];

            }

            // Alpha grows with depth, so a flat vertex at z 0 gets alpha 0 and only the lifted
            // part shows shadow. maxDepth is the larger of min(width, height)/π and radius: for a
            // 300×400 frame with radius 50 it is about 95.5, and a vertex at z 100 gets
            // 0.7·(100/191)² ≈ 0.19.
            fillVertexColorWithFade(emptyVertexLength, svx, 12, new RgbaColor(0, 0, 0, 0.7f), (float)Math.max(Math.min(width, height) / Math.PI, radius));

            // 裏面
            if (reverse) {
                // Mirrored after the fade, which uses |z|, so flipping the sign of z leaves alpha
                // unchanged.
                mirrorVertices(emptyVertexLength, svx, 0, 12, opp);
            }

            renderer.setCullMode(front ? (back ? GLRenderingContext.CullMode.Both : GLRenderingContext.CullMode.Front) : (back ? GLRenderingContext.CullMode.Back : GLRenderingContext.CullMode.None));

            try {
                // Each side draws its shadow first and then the page over it; with reverse the
                // back side goes first, otherwise the front side does.
                if (reverse) {
                    // 背面レイヤー
                    if (!back) {
                        // Culling front faces leaves the back-facing triangles for the
                        // back-shading program.
                        renderer.setCullMode(GLRenderingContext.CullMode.Front);
                        renderer.drawWithProgram(
                                shadowProgram,
                                shadowTexture.getTarget(), shadowTexture.getId(),
                                Matrix4.IDENTITY,
                                emptyVertexLength,
                                svx, 0, 12,
                                svx, 3, 12,
                                svx, 6, 12,
                                svx, 8, 12,
                                six, 0, emptyIndexLength,
                                GLRenderingContext.DrawMode.Triangles
                        );
                        renderer.drawWithProgram(
                                renderer.getShaderCache().getOrCreateProgram("backShadingTextureShaderProgram", backShadingProgram),
                                texTarget, tex,
                                Matrix4.IDENTITY,
                                length,
                                vx, 0, 12,
                                vx, 3, 12,
                                vx, 6, 12,
                                vx, 8, 12,
                                ix, 0, indexLength,
                                GLRenderingContext.DrawMode.Triangles
                        );
                    }

                    // 正面レイヤー
                    if (!front) {
                        // Culling back faces leaves the front-facing triangles for the
                        // front-shading program.
                        renderer.setCullMode(GLRenderingContext.CullMode.Back);
                        renderer.drawWithProgram(
                                shadowProgram,
                                shadowTexture.getTarget(), shadowTexture.getId(),
                                Matrix4.IDENTITY,
                                emptyVertexLength,
                                svx, 0, 12,
                                svx, 3, 12,
                                svx, 6, 12,
                                svx, 8, 12,
                                six, 0, emptyIndexLength,
                                GLRenderingContext.DrawMode.Triangles
                        );
                        renderer.drawWithProgram(
                                renderer.getShaderCache().getOrCreateProgram("frontShadingTextureShaderProgram", frontShadingProgram),
                                texTarget, tex,
                                Matrix4.IDENTITY,
                                length,
                                vx, 0, 12,
                                vx, 3, 12,
                                vx, 6, 12,
                                vx, 8, 12,
                                ix, 0, indexLength,
                                GLRenderingContext.DrawMode.Triangles
                        );

                    }

                } else {
                    // 正面レイヤー
                    if (!front) {
                        renderer.setCullMode(GLRenderingContext.CullMode.Back);
                        renderer.drawWithProgram(
                                shadowProgram,
                                shadowTexture.getTarget(), shadowTexture.getId(),
                                Matrix4.IDENTITY,
                                emptyVertexLength,
                                svx, 0, 12,
                                svx, 3, 12,
                                svx, 6, 12,
                                svx, 8, 12,
                                six, 0, emptyIndexLength,
                                GLRenderingContext.DrawMode.Triangles
                        );
                        renderer.drawWithProgram(
                                renderer.getShaderCache().getOrCreateProgram("frontShadingTextureShaderProgram", frontShadingProgram),
                                texTarget, tex,
                                Matrix4.IDENTITY,
                                length,
                                vx, 0, 12,
                                vx, 3, 12,
                                vx, 6, 12,
                                vx, 8, 12,
                                ix, 0, indexLength,
                                GLRenderingContext.DrawMode.Triangles
                        );
                    }

                    // 背面レイヤー
                    if (!back) {
                        renderer.setCullMode(GLRenderingContext.CullMode.Front);
                        renderer.drawWithProgram(
                                shadowProgram,
                                shadowTexture.getTarget(), shadowTexture.getId(),
                                Matrix4.IDENTITY,
                                emptyVertexLength,
                                svx, 0, 12,
                                svx, 3, 12,
                                svx, 6, 12,
                                svx, 8, 12,
                                six, 0, emptyIndexLength,
                                GLRenderingContext.DrawMode.Triangles
                        );
                        renderer.drawWithProgram(
                                renderer.getShaderCache().getOrCreateProgram("backShadingTextureShaderProgram", backShadingProgram),
                                texTarget, tex,
                                Matrix4.IDENTITY,
                                length,
                                vx, 0, 12,
                                vx, 3, 12,
                                vx, 6, 12,
                                vx, 8, 12,
                                ix, 0, indexLength,
                                GLRenderingContext.DrawMode.Triangles
                        );
                    }

                }

            } finally {
                // Reset in finally so later drawing in this context does not inherit this layer's
                // cull mode, even if a draw throws.
                renderer.setCullMode(GLRenderingContext.CullMode.None);
            }
        }
    }

    @Override
    public boolean canRender(Clock parentClock) {
        // Renders only while distance is above 0 or reverse is on; distance 0 with reverse false
        // skips the layer.
        return (Float)getAnimatedProperty(parentClock, "curlingEffectLayer.distance") > 0
                || (Boolean)getAnimatedProperty(parentClock, "curlingEffectLayer.reverse");
    }

    /**
     * Static factories for the two page programs, looked up by name in the shader cache from draw.
     */
    public static Layer.LayerCanvas.PainterFactories.Factory<ProgramObject> frontShadingProgram = new TexturedShaderFactory();
    public static Layer.LayerCanvas.PainterFactories.Factory<ProgramObject> backShadingProgram = new OverlapShaderFactory();

    /**
     * Native counterpart of the Java geometry path, called from draw when the rendering context
     * reports ready.
     */
    @KeepFromShrinking
    public static final native void nativeRender(
            GLRenderingContext renderer,
            int frontProgram,
            int backProgram,
            int texTarget,
            int tex,
            int shadowProgram,
            int shadowTexTarget,
            int shadowTex,
            float radius,
            float distance,
            float angle,
            float[] boundingBox,
            boolean front,
            boolean back,
            boolean reverse
    );

    /***********************************************************************************************
     *
     *  curl algorithm
     *
     **/

    public static void inverseTransformVertex(float[] out, int index, float[] anchor, float distance, float cos, float sin) {
        // Moves a world point into the fold frame: subtract the anchor, rotate by minus the angle,
        // then shift by minus distance. The fold line becomes x = 0 with the uncurled side at x ≥
        // 0; transformVertex runs the same steps in reverse order.
        translateVertex(out, index, -anchor[0], -anchor[1], -anchor[2]);
        rotateVertexXY(out, index, cos, -sin);
        translateVertex(out, index, -distance, 0, 0);
    }

    /**
     * Splits a polygon of srcLength xyz points by the plane x = depth: points with x < depth go to
     * out1 and the rest, including x == depth, to out2. Each crossing edge adds one interpolated
     * point to both outputs, written before a point for its previous edge and after it for its
     * next edge, which keeps the winding. outLength gets both counts.
     */
    public static void splitPolygonByDepth(float[] src, int srcLength, float[] out1, float[] out2, int[] outLength, float depth) {
        // Sutherland-Hodgman polygon clipping algorithm

        int vertexLength1 = 0;
        int vertexLength2 = 0;

        for (int j = 0; j < srcLength; j++) { // points
            int index3 = j * 3;
            // Adding srcLength - 1 before the modulo wraps j = 0 to the last point, so the polygon
            // is treated as closed.
            int indexIn3 = (j + (srcLength - 1)) % srcLength * 3;
            int indexOut3 = (j + 1) % srcLength * 3;

            if (src[index3 + 0] < depth) {
                if (!(src[indexIn3 + 0] < depth)) {
                    interpolateVertexOnPlane(out1, vertexLength1 * 3, src, indexIn3, src, index3, depth);
                    vertexLength1++;
                }
                Vec3.setVec3At(out1, vertexLength1 * 3, src[index3 + 0], src[index3 + 1], src[index3 + 2]);
                vertexLength1++;
                if (!(src[indexOut3 + 0] < depth)) {
                    interpolateVertexOnPlane(out1, vertexLength1 * 3, src, index3, src, indexOut3, depth);
                    vertexLength1++;
                }
            } else {
                if (src[indexIn3 + 0] < depth) {
                    interpolateVertexOnPlane(out2, vertexLength2 * 3, src, index3, src, indexIn3, depth);
                    vertexLength2++;
                }
                Vec3.setVec3At(out2, vertexLength2 * 3, src[index3 + 0], src[index3 + 1], src[index3 + 2]);
                vertexLength2++;
                if (src[indexOut3 + 0] < depth) {
                    interpolateVertexOnPlane(out2, vertexLength2 * 3, src, index3, src, indexOut3, depth);
                    vertexLength2++;
                }
            }
        }
        outLength[0] = vertexLength1;
        outLength[1] = vertexLength2;
    }

    public static void translateVertex(float[] out, int index, float x, float y, float z) {
        Vec3.setVec3At(out, index, out[index + 0] + x, out[index + 1] + y, out[index + 2] + z);
    }

    /**
     * Rotates about the z axis; inverseTransformVertex passes -sin to rotate by the negative
     * angle.
     */
    public static void rotateVertexXY(float[] out, int index, float cos, float sin) {
        Vec3.setVec3At(out, index,
                out[index + 0] * cos - out[index + 1] * sin,
                out[index + 0] * sin + out[index + 1] * cos,
                out[index + 2]);
    }

    public static void transformVertex(float[] out, int index, float[] anchor, float distance, float cos, float sin) {
        translateVertex(out, index, distance, 0, 0);
        rotateVertexXY(out, index, cos, sin);
        translateVertex(out, index, anchor[0], anchor[1], anchor[2]);
    }

    // 指定された平面と線分の交点を求め、outVerticesの指定されたインデックスに代入
    public static void interpolateVertexOnPlane(float[] outVertices, int outIndex, float[] vertices1, int index1, float[] vertices2, int index2, float depth) {
        // Callers pass only edges whose ends lie on opposite sides of depth, so dx is never 0.
        // Example: from (2, 0, 0) to (-2, 4, 0) at depth 0, dx = -4 and y = 0 - 4·2/(-4) = 2.
        float x1 = vertices1[index1 + 0];
        float y1 = vertices1[index1 + 1];
        float z1 = vertices1[index1 + 2];
        float dx = vertices2[index2 + 0] - x1;
        float dy = vertices2[index2 + 1] - y1;
        float dz = vertices2[index2 + 2] - z1;
        outVertices[outIndex + 0] = depth;
        outVertices[outIndex + 1] = y1 - dy * (x1 - depth) / dx;
        outVertices[outIndex + 2] = z1 - dz * (x1 - depth) / dx;
    }

    /**
     * The input is copied first because callers pass the same array as in and outVertices1;
     * splitting in place would overwrite points still to be read.
     */
    public static void clipPolygon(float[] in, int length, float[] outVertices1, float[] outVertices2, int[] outLengths, float depth) {
        float[] vertices = new float[length * 3];
        for (int i = 0; i < length; i++) {
            Vec3.copyVec3(vertices, i * 3, in, i * 3);
        }
        splitPolygonByDepth(vertices, length, outVertices1, outVertices2, outLengths, depth);
    }

    /**
     * Cuts a four-point quad along the fold into flat polygons and appends them, fan-triangulated,
     * to outVertices and outIndices. In the fold frame the x ≥ 0 part is emitted first. If radius
     * > 0, strips π·radius/zipCount wide are then peeled off leftward, and the remainder is
     * emitted last. Only positions and normals are written; callers add texture, color and
     * bending.
     */
    public static void tessellateCurl(
            int zipCount,
            float[] vs,
            float radius,
            float[] anchor,
            float distance,
            float cos,
            float sin,



    float[] outVertices,
    int vertexOffset,
    int stride,

    short[] outIndices,     // 42 * 3 = 126
    int indexOffset,

    /*
      outLengths[0] ... outVertices length
      outLengths[1] ... outIndices length
      outLengths[2] ... on curve outVertices length
      outLengths[3] ... on curve outIndices length
     */
    int[] outLengths
    ){

        // Room for five points, the quad plus one, since a line cut through a quad can leave a
        // five-sided piece.
        float[] tessellateVertices = new float[]{
                vs[0], vs[1], vs[2],
                vs[3], vs[4], vs[5],
                vs[6], vs[7], vs[8],
                vs[9], vs[10], vs[11],
                0, 0, 0
        };
        float[] outVertices2 = new float[6 * 3];
        // outLengths2[0] starts at 4, the quad's point count; after each clip it holds the size of
        // the piece still to process and outLengths2[1] the size of the piece just cut off.
        int[] outLengths2 = new int[]{4, 0};
        int[] outLengths3 = new int[]{0, 0};

        // 左 -> 右 -> 前面
        for (int j = 0; j < outLengths2[0]; j++) {
            inverseTransformVertex(tessellateVertices, j * 3, anchor, distance, cos, sin);
        }
        // Cut at x = 0: the x < 0 remainder to be curled overwrites tessellateVertices, and the
        // flat piece in outVertices2 is mapped back to world space and emitted first.
        clipPolygon(tessellateVertices, outLengths2[0], tessellateVertices, outVertices2, outLengths2, 0);
        for (int j = 0; j < outLengths2[1]; j++) {
            transformVertex(outVertices2, j * 3, anchor, distance, cos, sin);
        }
        emitTriangles(outVertices2, outLengths2[1], outVertices, vertexOffset, stride, outIndices, indexOffset, outLengths3);
        // Lengths of the first polygon are kept apart so callers know where the curled vertices
        // begin.
        outLengths[2] = outLengths3[0];
        outLengths[3] = outLengths3[1];
        int v = outLengths3[0];
        int i = outLengths3[1];

        // 曲面
        if (radius > 0) {
            for (int j = 1; j < zipCount; j++) {
                // Each pass cuts the remainder further left. With radius 10 and zipCount 20 the
                // cuts fall at about -1.57, -3.14 and so on down to -29.8, so the last remainder
                // holds the last strip and everything beyond.
                clipPolygon(tessellateVertices, outLengths2[0], tessellateVertices, outVertices2, outLengths2, (float) (-radius * Math.PI * j / zipCount));
                for (int k = 0; k < outLengths2[1]; k++) {
                    transformVertex(outVertices2, k * 3, anchor, distance, cos, sin);
                }
                emitTriangles(outVertices2, outLengths2[1], outVertices, vertexOffset + v, stride, outIndices, indexOffset + i, outLengths3);
                v += outLengths3[0];
                i += outLengths3[1];
            }
        }

        // 左 -> 右 -> 背面
        for (int j = 0; j < outLengths2[0]; j++) {
            // The final remainder is still in the fold frame, so it is mapped back in place before
            // it is emitted.
            transformVertex(tessellateVertices, j * 3, anchor, distance, cos, sin);
        }
        emitTriangles(tessellateVertices, outLengths2[0], outVertices, vertexOffset + v, stride, outIndices, indexOffset + i, outLengths3);
        v += outLengths3[0];
        i += outLengths3[1];

        // Totals are float and index counts over all emitted polygons, measured from the given
        // offsets.
        outLengths[0] = v;
        outLengths[1] = i;
    }

    /**
     * Writes count points at a float offset with normal (0, 0, 1) and fans them around the first
     * point, using vertexOffset / stride as the base vertex number. Count 4 at base b gives (b,
     * b+1, b+2) and (b, b+2, b+3); below 3 no indices. outLengths[0] is count·stride floats, not
     * vertices.
     */
    public static void emitTriangles(float[] vertices, int count, float[] outVertices, int vertexOffset, int stride, short[] outIndices, int indexOffset, int[] outLengths) {

        // add vertices
        for (int j = 0; j < count; j++) {
            outVertices[j * stride + vertexOffset + 0] = vertices[j * 3 + 0];
            outVertices[j * stride + vertexOffset + 1] = vertices[j * 3 + 1];
            outVertices[j * stride + vertexOffset + 2] = vertices[j * 3 + 2];
            // normals before
            outVertices[j * stride + vertexOffset + 3] = 0;
            outVertices[j * stride + vertexOffset + 4] = 0;
            outVertices[j * stride + vertexOffset + 5] = 1;
        }

        // add indices
        for (int j = 2; j < count; j++) {
            outIndices[(j - 2) * 3 + indexOffset + 0] = (short)(0 + vertexOffset / stride);
            outIndices[(j - 2) * 3 + indexOffset + 1] = (short)(j + vertexOffset / stride - 1);
            outIndices[(j - 2) * 3 + indexOffset + 2] = (short)(j + vertexOffset / stride);
        }

        outLengths[0] = count * stride;
        outLengths[1] = Math.max(count - 2, 0) * 3;
    }

    /**
     * Maps each position linearly from the from rectangle onto the to rectangle and stores it in
     * slots 6 and 7; a negative size in to flips that axis.
     */
    public static void remapTextureCoords(int length, float[] vertices, int vertexOffset, int stride, Rect2 from, Rect2 to) {
        Point2 position = from.getPosition();
        Size size = from.getSize();
        float left = position.getX();
        float top = position.getY();
        float width = size.getWidth();
        float height = size.getHeight();

        position = to.getPosition();
        size = to.getSize();
        float left2 = position.getX();
        float top2 = position.getY();
        float width2 = size.getWidth();
        float height2 = size.getHeight();

        for (int j = 0; j < length; j++) {
            vertices[j * stride + vertexOffset + 6] = (vertices[j * stride + vertexOffset + 0] - left) / width * width2 + left2;
            vertices[j * stride + vertexOffset + 7] = (vertices[j * stride + vertexOffset + 1] - top) / height * height2 + top2;
        }
    }

    /**
     * Writes slots 8 to 11 of the first length vertices; it takes no offset and so starts at the
     * array start.
     */
    public static void fillVertexColor(int length, float[] vertices, int stride, RgbaColor color) {
        float r = color.getRed();
        float g = color.getGreen();
        float b = color.getBlue();
        float a = color.getAlpha();
        for (int j = 0; j < length; j++) {
            vertices[j * stride + 8] = r;
            vertices[j * stride + 9] = g;
            vertices[j * stride + 10] = b;
            vertices[j * stride + 11] = a;
        }
    }

    /**
     * Resets normals to +z; draw applies it to the flat first polygon.
     */
    public static void setVertexNormals(int length, float[] vertices, int vertexOffset, int stride) {
        for (int j = 0; j < length; j++) {
            vertices[j * stride + vertexOffset + 3] = 0;
            vertices[j * stride + vertexOffset + 4] = 0;
            vertices[j * stride + vertexOffset + 5] = 1;
        }
    }


    /**
     * Bends vertices on the curled side of the fold. Points within π·radius of the fold wrap onto
     * a cylinder of that radius. Points beyond it lie flat on top at height 2·radius, reflected so
     * that x = -π·radius - 10 lands at 10. With radius 0 all points take the flat branch and the
     * page folds over the line; sign flips z for reverse.
     */
    public static void curlVertices(int length, float[] vertices, int vertexOffset, int stride, float radius, float[] anchor, float distance, float cos, float sin, boolean reverse) {
        float pi_radius = (float)(Math.PI * radius);

        float sign = reverse ? -1 : 1;

        for (int j = 0; j < length; j++) {
            int index = vertexOffset + j * stride;

            // 座標の取得
            float[] point = new float[]{ vertices[index + 0], vertices[index + 1], vertices[index + 2] };
            inverseTransformVertex(point, 0, anchor, distance, cos, sin);

            // 法線の取得 (点からベクトルを取得)
            float[] normal = new float[]{ point[0], point[1], point[2] };

            // 曲面部分
            if (point[0] > -pi_radius && radius > 0) {
                // r is the wrap angle and is negative here. At x = 0 the point stays at z 0; at x
                // = -π·radius it reaches x 0 and z 2·radius·sign, the top of the cylinder.
                float r = point[0] / radius;
                point[0] = (float) (radius * Math.sin(r));
                point[2] = (float) ((radius - Math.cos(r) * radius) * sign);

                // The normal point is the cylinder axis at the same y. After the sign factor the
                // stored vector is (0, 0, radius) at x = 0 and (0, 0, -radius) at x = -π·radius.
                normal[0] = 0;
                normal[2] = radius * sign;
            } else {
                point[0] = normal[0] = -point[0] - pi_radius;    // 真ん中よりも左の場合は丸まらない
                point[2] = radius * 2 * sign;

                // For the flat part the stored normal works out to (0, 0, -1) once multiplied by
                // sign below.
                normal[2] = point[2] - sign;
            }

            // 変換した座標に戻す
            transformVertex(point, 0, anchor, distance, cos, sin);
            // Both points go through the same transform, so the translation cancels in the
            // difference below and only the rotation affects the normal.
            transformVertex(normal, 0, anchor, distance, cos, sin);

            // 法線は点から引く必要
            vertices[index + 0] = point[0];
            vertices[index + 1] = point[1];
            vertices[index + 2] = point[2];
            vertices[index + 3] = normal[0] - point[0];
            vertices[index + 4] = normal[1] - point[1];
            vertices[index + 5] = (normal[2] - point[2]) * sign;
        }
    }

    /**
     * Reflects positions across the vertical line x = center and negates z and all three normal
     * components; with center 100, x 20 becomes 180.
     */
    public static void mirrorVertices(int length, float[] vertices, int vertexOffset, int stride, float center) {
        for (int j = 0; j < length; j++) {
            int index = vertexOffset + j * stride;
            vertices[index + 0] = center - (vertices[index + 0] - center);
            vertices[index + 1] = vertices[index + 1];
            vertices[index + 2] = -vertices[index + 2];

            vertices[index + 3] = -vertices[index + 3];
            vertices[index + 4] = -vertices[index + 4];
            vertices[index + 5] = -vertices[index + 5];
        }
    }

    /**
     * Like fillVertexColor, but alpha is scaled by (|z| / (2·maxDepth))²; a maxDepth of 0 or less
     * makes every alpha 0.
     */
    public static void fillVertexColorWithFade(int length, float[] vertices, int stride, RgbaColor color, float maxDepth) {
        float r = color.getRed();
        float g = color.getGreen();
        float b = color.getBlue();
        float a = color.getAlpha();

        if (maxDepth > 0) {
            for (int j = 0; j < length; j++) {
                float d = Math.abs(vertices[j * stride + 2]) / (2 * maxDepth);
                vertices[j * stride + 8] = r;
                vertices[j * stride + 9] = g;
                vertices[j * stride + 10] = b;
                vertices[j * stride + 11] = a * d * d;
            }
        } else {
            for (int j = 0; j < length; j++) {
                vertices[j * stride + 8] = r;
                vertices[j * stride + 9] = g;
                vertices[j * stride + 10] = b;
                vertices[j * stride + 11] = 0;
            }
        }
    }
}
