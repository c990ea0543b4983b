#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) in the project directory, after
# maven-dependency-plugin has copied the AARs to target/aar/main (compile+runtime scope) and
# target/aar/test (test scope).
#  1. installs Debian's aapt + android-framework-res (and unzip) if missing;
#  2. unpacks each AAR beside its file; its classes.jar (and libs/*.jar) go into target/classes,
#     for test-scope AARs (androidx.test:monitor, which Robolectric needs) into target/test-classes;
#  3. runs aapt once over src/main/res plus each AAR's res/ as overlays, writing R.java for the app
#     and for every AAR's package (--extra-packages) and the resource apk that Robolectric loads
#     (named in src/test/resources/com/android/tools/test_config.properties); the app's own
#     library packages (cn.com.mivetia.bdy.basic, com.abc.project, com.umeng) get the same R.
set -euo pipefail
T=target
FW=/usr/share/android-framework-res/framework-res.apk

if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$FW" ]; then
  echo "[android-resources] installing aapt android-framework-res unzip with apt-get" >&2
  SUDO=; [ "$(id -u)" = 0 ] || SUDO=sudo
  export DEBIAN_FRONTEND=noninteractive
  $SUDO apt-get install -y -q aapt android-framework-res unzip >/dev/null 2>&1 \
    || { $SUDO apt-get update -q >/dev/null && $SUDO apt-get install -y -q aapt android-framework-res unzip >/dev/null; }
fi

unpack_classes() {  # $1 = dir of *.aar files, $2 = class output dir
  mkdir -p "$2"
  for f in "$1"/*.aar; do
    [ -f "$f" ] || continue
    aar="${f%.aar}"
    rm -rf "$aar" && unzip -qo "$f" -d "$aar"
    # aapt2-only shorthand that aapt v1 rejects: <id name="x"/> -> <item type="id" name="x"/>
    [ -d "$aar/res" ] && find "$aar/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    # aapt v1 also rejects a format given to a framework attribute (constraintlayout) and an @id used
    # before the layout declares it (material): drop the one, declare the other with @+id
    [ -d "$aar/res" ] && find "$aar/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<attr format="[a-z|]*" name="android:/<attr name="android:/g' {} +
    [ -d "$aar/res" ] && find "$aar/res" -path '*/layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$2"
    for lib in "$aar"/libs/*.jar; do [ -f "$lib" ] && unzip -qo "$lib" -d "$2"; done
  done
  return 0
}
unpack_classes $T/aar/main $T/classes
[ -d $T/aar/test ] && unpack_classes $T/aar/test $T/test-classes

res=(-S src/main/res)
pkgs=(cn.com.mivetia.bdy.basic com.abc.project com.umeng)
for f in $T/aar/main/*.aar; do
  [ -f "$f" ] || continue
  aar="${f%.aar}"
  [ -d "$aar/res" ] && res+=(-S "$aar/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done

mkdir -p $T/generated-sources/r $T/android
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res[@]}" \
  -I "$FW" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J $T/generated-sources/r \
  -F $T/android/resources.ap_
