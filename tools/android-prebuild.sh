#!/bin/sh
# Called by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin has
# copied the AAR dependencies to $BUILD_DIR/aar-files/{main,test}/*.aar (phase initialize).
#  1. unzips each AAR to $BUILD_DIR/aar/<groupId>.<artifactId>/
#  2. unzips its classes.jar and libs/*.jar into target/classes (main) or target/test-classes (test),
#     so javac and surefire see them (javac cannot read an .aar)
#  3. runs aapt once: app res first (wins), then each main AAR's res/ as an overlay; R.java (into
#     $R_DIR) for the app package, $EXTRA_PACKAGES and every main AAR's manifest package; binary
#     resources to $RESOURCE_APK (read by Robolectric via test_config.properties).
#     The exact command is left in $BUILD_DIR/aapt-command.txt. src/main/assets goes in with -A.
set -eu
: "${BUILD_DIR:?}" "${MANIFEST:?}" "${RES_DIR:?}" "${FRAMEWORK_RES:?}" "${R_DIR:?}" "${RESOURCE_APK:?}" "${JAR:=jar}"
packages=${EXTRA_PACKAGES:-}

unzip_to() { mkdir -p "$2" && (cd "$2" && "$JAR" xf "$1"); }

set --   # collects "-S <aar>/res" arguments
for scope in main test; do
  if [ "$scope" = main ]; then classes=$BUILD_DIR/classes; else classes=$BUILD_DIR/test-classes; fi
  for aar in "$BUILD_DIR/aar-files/$scope"/*.aar; do
    [ -f "$aar" ] || continue
    dir=$BUILD_DIR/aar/$(basename "$aar" .aar)
    rm -rf "$dir"
    unzip_to "$aar" "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip_to "$jar" "$classes"; fi
    done
    rm -f "$classes/META-INF/MANIFEST.MF"
    [ "$scope" = main ] || continue
    if [ -d "$dir/res" ]; then set -- "$@" -S "$dir/res"; fi
    pkg=$(sed -n 's/.*[[:space:]]package[[:space:]]*=[[:space:]]*"\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    if [ -n "$pkg" ]; then packages=${packages:+$packages:}$pkg; fi
  done
done

mkdir -p "$R_DIR"
if [ -n "${ASSETS_DIR:-}" ] && [ -d "$ASSETS_DIR" ]; then set -- "$@" -A "$ASSETS_DIR"; fi
set -- package -f -m --auto-add-overlay \
  -M "$MANIFEST" -S "$RES_DIR" "$@" -I "$FRAMEWORK_RES" \
  -J "$R_DIR" -F "$RESOURCE_APK" \
  ${packages:+--extra-packages "$packages"}
echo aapt "$@" > "$BUILD_DIR/aapt-command.txt"
exec aapt "$@"
