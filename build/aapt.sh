#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar: their classes go to target/classes, their res/
# is merged with the app's by aapt into R (for the app and every library that has resources) and a
# resources file, which Robolectric reads through test_config.properties.
set -euo pipefail
framework="$1"
root="$(pwd)"
target="$root/target"
mkdir -p "$target/classes" "$target/aar-x" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res=(-S "$root/src/main/res")
packages=()
for aar in "$target"/aar/*.aar; do
  name="$(basename "$aar" .aar)"
  dir="$target/aar-x/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$target/classes"
    done
  fi
  # support-compat is there for its classes alone: its res clashes with androidx.
  case "$name" in support-compat-*) continue;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra="$(IFS=:; echo "${packages[*]}")"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" "${res[@]}" -I "$framework" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"
mkdir -p "$root/src/main/assets"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=com.app.kopi21
PROPS
