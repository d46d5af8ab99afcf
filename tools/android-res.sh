#!/usr/bin/env bash
# Compiles Android resources (app + AAR libraries) with Debian's aapt, unpacks AAR
# classes onto the Maven class directories and writes Robolectric's test_config.properties.
#
# Usage: android-res.sh <basedir> <builddir> <framework-res.apk> <app-package>
# Outputs:
#   <builddir>/generated-sources/r    R.java for the app package and every library package with resources
#   <builddir>/resources.ap_          compiled resources + manifest + assets (Robolectric's android_resource_apk)
#   <builddir>/classes                classes.jar (+ libs/*.jar) of compile-scope AARs
#   <builddir>/test-classes           classes of test-only AARs + com/android/tools/test_config.properties
# Expects (written by maven-dependency-plugin:build-classpath, includeTypes=aar):
#   <builddir>/aar-compile.txt  path list of compile-scope AARs
#   <builddir>/aar-test.txt     path list of all AARs incl. test scope (e.g. androidx.test:monitor)
set -euo pipefail

BASEDIR=$1; BUILD=$2; FRAMEWORK=$3; APP_PACKAGE=$4
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
APP_ASSETS=$BASEDIR/src/main/assets
AAPT=${AAPT:-aapt}

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "framework apk not found: $FRAMEWORK (apt-get install android-framework-res)" >&2; exit 1; }

extract() { # extract <zip> <destdir>
  local zipfile=$1 dest=$2
  mkdir -p "$dest"
  if command -v unzip >/dev/null; then
    unzip -q -o "$zipfile" -d "$dest"
  else
    (cd "$dest" && jar xf "$zipfile")
  fi
}

read_list() { # colon separated path list -> one per line (empty if file missing/empty)
  [ -s "$1" ] && tr ':' '\n' < "$1" | sed '/^$/d' || true
}

AAR_DIR=$BUILD/aar
CLASSES=$BUILD/classes
TEST_AAR_CLASSES=$BUILD/test-classes
GEN=$BUILD/generated-sources/r
APK=$BUILD/resources.ap_
CFG_DIR=$BUILD/test-classes/com/android/tools
rm -rf "$AAR_DIR" "$GEN" "$APK"
mkdir -p "$AAR_DIR" "$CLASSES" "$TEST_AAR_CLASSES" "$GEN" "$CFG_DIR"

RES_ARGS=(); ASSET_ARGS=(); PKGS=()
[ -d "$APP_RES" ] && RES_ARGS+=(-S "$APP_RES")
[ -d "$APP_ASSETS" ] && ASSET_ARGS+=(-A "$APP_ASSETS")

i=0
declare -A IS_COMPILE_AAR=()
for aar in $(read_list "$BUILD/aar-compile.txt"); do
  IS_COMPILE_AAR[$aar]=1
  i=$((i+1))
  d=$AAR_DIR/$(printf '%03d' $i)-$(basename "$aar" .aar)
  extract "$aar" "$d"
  # library classes go to target/classes: on javac's classpath and on the test classpath
  [ -f "$d/classes.jar" ] && extract "$d/classes.jar" "$CLASSES"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && extract "$j" "$CLASSES"; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt (v1) does not know the aapt2 short form <id name="x"/> used by newer AARs
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    RES_ARGS+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    # the project keeps its own R.java for these two packages (fixed ids): no second R from aapt
    case "$pkg" in ""|"$APP_PACKAGE"|androidx.recyclerview|androidx.cardview) ;; *) PKGS+=("$pkg") ;; esac
  fi
  [ -d "$d/assets" ] && ASSET_ARGS+=(-A "$d/assets")
done

# AARs only needed by tests (Robolectric needs androidx.test:monitor classes)
for aar in $(read_list "$BUILD/aar-test.txt"); do
  [ -n "${IS_COMPILE_AAR[$aar]:-}" ] && continue
  d=$AAR_DIR/test-$(basename "$aar" .aar)
  extract "$aar" "$d"
  [ -f "$d/classes.jar" ] && extract "$d/classes.jar" "$TEST_AAR_CLASSES"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && extract "$j" "$TEST_AAR_CLASSES"; done
done

EXTRA=()
if [ ${#PKGS[@]} -gt 0 ]; then
  EXTRA=(--extra-packages "$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)")
fi

"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FRAMEWORK" \
  "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
  -J "$GEN" "${EXTRA[@]}" -F "$APK"

cat > "$CFG_DIR/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PACKAGE
PROPS
echo "android-res: $(( ${#RES_ARGS[@]} / 2 )) res dirs, R for $APP_PACKAGE + ${#PKGS[@]} library packages -> $APK"
