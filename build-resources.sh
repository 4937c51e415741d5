#!/usr/bin/env bash
# Links the app's resources with aapt, as the Android build would: unpacks the AndroidX AARs that
# Maven fetched (their classes onto the class path), links src/main/res with their res into
# target/resources.ap_, writes the libraries' R classes, and tells Robolectric where both are.
# Called by the pom in generate-sources: build-resources.sh BASEDIR TARGET
set -euo pipefail
base=$1
target=$2
aar=$target/aar
rm -rf "$aar/x" "$target/generated-sources/r"
mkdir -p "$aar/x" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res=()
packages=()
for file in "$aar"/main/*/*.aar "$aar"/test/*/*.aar; do
    dir=$aar/x/$(basename "$file" .aar)
    # the test scope lists the main AARs too
    [ -d "$dir" ] && continue
    unzip -qo "$file" -d "$dir"
    case $file in
        "$aar"/test/*) classes=$target/test-classes ;;
        *) classes=$target/classes ;;
    esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then
            unzip -qo "$jar" -d "$classes"
        fi
    done
    if [ -d "$dir/res" ] && [ "$classes" = "$target/classes" ]; then
        # aapt 1 does not know aapt2's <id name="x"/>; it reads the same as an id item.
        find "$dir/res" -path '*/values*' -name '*.xml' \
            -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item name="\1" type="id"/>#g' {} +
        res+=(-S "$dir/res")
        packages+=("$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

# aapt can't read the android-all 15 jar; the framework's resource table of 14 links fine.
rm -rf "$aar/framework" "$aar/framework.apk"
unzip -qo "$aar/android-all-14.jar" resources.arsc AndroidManifest.xml -d "$aar/framework"
(cd "$aar/framework" && zip -q ../framework.apk resources.arsc AndroidManifest.xml)

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -I "$aar/framework.apk" \
    -S "$base/src/main/res" "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
# The app's own R.java is in src/main/java, with public.xml pinning its numbers.
rm "$target/generated-sources/r/com/solbetor/sschandnotes/R.java"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.solbetor.sschandnotes
PROPS
