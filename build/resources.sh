#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR dependencies, puts their classes on the
# class path and links the app's and the libraries' resources with aapt 1 into R and resources.ap_.
set -euo pipefail
base=$1
out=$base/target
gen=$out/generated-sources/r
rm -rf "$out/aar" "$gen"
mkdir -p "$out/aar" "$out/classes" "$out/test-classes" "$gen"
res_args=(-S "$base/src/main/res")
pkgs=()
for aar in "$out"/aars/*/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$out/aar/$name
  unzip -qo "$aar" -d "$dir"
  case $name in monitor-*) dest=$out/test-classes ;; *) dest=$out/classes ;; esac
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$dest" -x 'META-INF/*'; fi
  if [ -d "$dir/res" ]; then
    # aapt 1 knows none of this aapt2-only syntax
    find "$dir/res" -name '*.xml' -exec sed -i -E -e 's/<id name=/<item type="id" name=/g' \
      -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' \
      -e 's/<attr format="[^"]*" (name="android:)/<attr \1/g' {} +
    find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's/"@id\//"@+id\//g' {} +
    res_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$out/resources.ap_" --extra-packages "$extra"
# aapt 1 has no navigation resource type: the graph is res/xml/mobile_navigation.xml, named here as R.navigation too
r=$gen/gemma/android/listaderegalos/R.java
id=$(sed -n '/class xml {/,/}/s/.*int mobile_navigation=\(0x[0-9a-f]*\);.*/\1/p' "$r")
sed -i "s/^public final class R {/&\n    public static final class navigation {\n        public static final int mobile_navigation=$id;\n    }/" "$r"
