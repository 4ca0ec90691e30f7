#!/usr/bin/env bash
# Run by the Maven build (exec-maven-plugin, generate-sources). Inputs: the AARs that
# maven-dependency-plugin:copy-dependencies left in target/aar and target/aar-test.
#  1. unpack each AAR (classes.jar, libs/*.jar, res/, AndroidManifest.xml)
#  2. put the classes of main AARs into target/classes, of test AARs into target/test-classes
#  3. aapt: app res + library res -> target/resources.ap_ and R.java for the app and every library package
set -euo pipefail
BASEDIR=$1; TARGET=$2; AAPT=$3; FRAMEWORK=$4; APP_PACKAGE=$5
AAR_DIR=$TARGET/aar
AAR_TEST_DIR=$TARGET/aar-test
R_DIR=$TARGET/generated-sources/r
RES_APK=$TARGET/resources.ap_
CLASSES=$TARGET/classes
TEST_CLASSES=$TARGET/test-classes
command -v "$AAPT" >/dev/null && [ -f "$FRAMEWORK" ] || { echo "android-res: need $AAPT and $FRAMEWORK (apt-get install aapt android-framework-res)" >&2; exit 1; }
mkdir -p "$CLASSES" "$TEST_CLASSES"

unpack() { # aar -> dir, then its jars -> classes dir (redone each build: about a second)
  local aar=$1 dest=$2 classes=$3
  rm -rf "$dest"; mkdir -p "$dest"
  unzip -qqo "$aar" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' -d "$dest" 2>/dev/null || [ $? -eq 11 ] # 11: a name matched nothing
  for jar in "$dest"/classes.jar "$dest"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qqo "$jar" -x 'META-INF/*' -d "$classes" 2>/dev/null || [ $? -eq 11 ] # 11: nothing to exclude
  done
}
shopt -s nullglob
for aar in "$AAR_DIR"/*.aar; do unpack "$aar" "${aar%.aar}" "$CLASSES"; done
for aar in "$AAR_TEST_DIR"/*.aar; do unpack "$aar" "${aar%.aar}" "$TEST_CLASSES"; done

# the app's res with public.xml and ids.xml written from the code's id tables (build/pins.py)
APP_RES=$TARGET/app-res
rm -rf "$APP_RES"; mkdir -p "$APP_RES"; cp -r "$BASEDIR/src/main/res/." "$APP_RES/"
python3 "$BASEDIR/build/pins.py" "$BASEDIR/src/main/java:$BASEDIR/stubs/main" "$BASEDIR/src/main/res" "$AAR_DIR" "$APP_RES/values"
# library res dirs and packages; app res comes first (-S order = priority)
S_ARGS=(-S "$APP_RES")
PKGS=()
for d in "$AAR_DIR"/*/; do
  d=${d%/}
  if [ -d "$d/res" ]; then
    S_ARGS+=(-S "$d/res")
    # aapt2 shorthand <id name="x"/> (savedstate >= 1.1, lifecycle >= 2.3) -> aapt v1's <item type="id" name="x"/>
    { grep -rlE '<id name=' "$d/res" --include='*.xml' || true; } | xargs -r sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ] && PKGS+=("$pkg")
done
# the app's base package reads R too (jp.co.sydatra.ebook.core keeps its hand-written R$* classes)
PKGS+=(jp.co.sydatra.base.ebook)
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)

# assets: the settings files of src/main/config, encrypted the way the code reads them
ASSETS=$TARGET/assets
rm -rf "$ASSETS"; mkdir -p "$ASSETS"
[ ! -d "$BASEDIR/src/main/assets" ] || cp -r "$BASEDIR/src/main/assets/." "$ASSETS/"
CONFIGS=("$BASEDIR"/src/main/config/*.xml)
[ ${#CONFIGS[@]} -eq 0 ] || java "$BASEDIR/build/EncryptAsset.java" "$BASEDIR/src/main/java/jp/co/sydatra/base/ebook/util/CipherUtils.java" "${CONFIGS[@]}" "$ASSETS"

R_TMP=$TARGET/r-tmp
rm -rf "$R_TMP"; mkdir -p "$R_TMP" "$R_DIR"
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${S_ARGS[@]}" \
  -A "$ASSETS" \
  --extra-packages "$EXTRA" \
  -J "$R_TMP" \
  -F "$RES_APK"
# copy only the R.java files that changed, so javac's stale check does not rebuild everything
(cd "$R_TMP" && find . -name R.java) | while read -r f; do
  if ! cmp -s "$R_TMP/$f" "$R_DIR/$f"; then mkdir -p "$(dirname "$R_DIR/$f")"; cp "$R_TMP/$f" "$R_DIR/$f"; fi
done
(cd "$R_DIR" && find . -name R.java) | while read -r f; do [ -f "$R_TMP/$f" ] || rm -f "$R_DIR/$f"; done
echo "android-res: $(ls "$AAR_DIR"/*.aar | wc -l) AARs, R for $APP_PACKAGE and $(echo "$EXTRA" | tr ':' '\n' | wc -l) library packages, $RES_APK"
