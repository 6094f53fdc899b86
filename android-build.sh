#!/bin/bash
# Called by pom.xml in generate-sources, with jarjar's class path as $1. Unpacks the AARs that
# Maven copied to target/aars, puts their classes into target/classes, links the app's resources
# with every library's through Debian's aapt (v1) and writes R.java for each package and the
# resource package that Robolectric loads.
set -e
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
res=()
for aar in $T/aars/*.aar; do
    dir=$T/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    jar=$dir/classes.jar
    if [[ $aar == */spectrum-* ]]; then
        # Built on the old support library: its classes are renamed to AndroidX.
        printf '%s\n' 'rule android.support.annotation.** androidx.annotation.@1' \
            'rule android.support.v4.app.** androidx.fragment.app.@1' \
            'rule android.support.v4.content.** androidx.core.content.@1' \
            'rule android.support.v7.app.** androidx.appcompat.app.@1' \
            'rule android.support.v7.preference.** androidx.preference.@1' > $T/jarjar-rules.txt
        java -cp "$1" org.pantsbuild.jarjar.Main process $T/jarjar-rules.txt "$jar" "$dir/androidx.jar"
        jar=$dir/androidx.jar
    fi
    [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes
    if [ -d "$dir/res" ]; then
        # aapt v1 does not know some aapt2 forms of the libraries' resources.
        find "$dir/res" -name '*.xml' -exec sed -i -E \
            -e 's/<id name=/<item type="id" name=/g' \
            -e 's/<attr format="[^"]*" (name="android:)/<attr \1/g' \
            -e 's/"@id\//"@+id\//g' {} +
        res+=(-S "$dir/res")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I $FRAMEWORK -J $T/generated-sources/r -F $T/counterdate.ap_ --output-text-symbols $T
# Each library's R class holds the symbols of its R.txt that aapt linked, with their values.
for txt in $T/aar/*/R.txt; do
    [ -s "$txt" ] || continue
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$(dirname "$txt")/AndroidManifest.xml" | head -n 1)
    mkdir -p "$T/generated-sources/r/${package//.//}"
    awk -v package="$package" '
        NR == FNR { key = $2 " " $3; $1 = $2 = $3 = ""; value[key] = substr($0, 4); next }
        ($2 " " $3) in value { fields[$2] = fields[$2] "        public static final " $1 " " $3 " = " value[$2 " " $3] ";\n" }
        END {
            printf "package %s;\n\npublic final class R {\n", package
            for (type in fields) printf "    public static final class %s {\n%s    }\n", type, fields[type]
            print "}"
        }' $T/R.txt "$txt" > "$T/generated-sources/r/${package//.//}/R.java"
done
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=de.braterix.counterdate\n' \
    "$PWD/$T/counterdate.ap_" "$PWD/src/main/AndroidManifest.xml" > $T/test-classes/com/android/tools/test_config.properties
