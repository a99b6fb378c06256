#!/usr/bin/env bash
# Android build steps Maven has no plugin for; run by exec-maven-plugin in generate-sources.
#  1. unpack each AAR that Maven resolved (lists written by dependency:build-classpath);
#  2. put its classes.jar classes into target/classes (main AARs) or target/test-classes (test AARs);
#  3. aapt: R.java for the app and for every library that has resources, plus the binary resource
#     apk that Robolectric loads;
#  4. com/android/tools/test_config.properties, which tells Robolectric where the apk is.
# Usage: android-resources.sh BASEDIR BUILD_DIR APP_PACKAGE JAR_TOOL
set -euo pipefail
basedir=$1 build=$2 app_package=$3 jar=$4
manifest=$basedir/src/main/AndroidManifest.xml
apk=$build/resources.ap_
gen=$build/generated-sources/r
aars=$build/aar
rm -rf "$aars" "$gen"
mkdir -p "$aars" "$gen" "$build/classes" "$build/test-classes/com/android/tools"

res_dirs=() packages=() n=0
unpack() { # $1: file listing AAR paths separated by ':'; $2: directory their classes go to
  local list aar dir
  IFS=: read -r -a list < "$1" || true
  for aar in "${list[@]}"; do
    n=$((n + 1))
    dir=$aars/$n-$(basename "$aar" .aar)   # numbered: two AARs are called runtime-1.1.1
    mkdir -p "$dir"
    (cd "$dir" && "$jar" --extract --file "$aar")
    # --keep-old-files: never replace a class the project compiled itself
    (cd "$2" && "$jar" --extract --keep-old-files --file "$dir/classes.jar")
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
      res_dirs+=(-S "$dir/res")
      packages+=("$(sed -n '/package="/{s/.*package="\([^"]*\)".*/\1/p;q;}' "$dir/AndroidManifest.xml")")
    fi
  done
}
unpack "$build/aars-main.txt" "$build/classes"
unpack "$build/aars-test.txt" "$build/test-classes"

# The first -S wins a clash: the app's res, then libraries in Maven's resolution order.
aapt package -f -m --auto-add-overlay \
  -M "$manifest" -S "$basedir/src/main/res" "${res_dirs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$gen" -F "$apk"

cat > "$build/test-classes/com/android/tools/test_config.properties" <<PROPS
android_custom_package=$app_package
android_merged_manifest=$manifest
android_resource_apk=$apk
PROPS
