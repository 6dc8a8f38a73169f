#!/usr/bin/env bash
# Links the app's resources with the AARs' resources using Debian's aapt (run by Maven in generate-sources):
# unpacks each AAR from target/aar, puts its classes in target/classes, pins the ids of the first commit's
# R classes with a generated public.xml, writes the libraries' R sources and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf $t/generated-sources/r $t/public && mkdir -p $t/classes $t/generated-sources/r $t/public/res/values
res=() packages=()
for aar in $t/aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $t/classes
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ "$package" = androidx.fragment ] || packages+=("$package")
  if [ -d "$dir/res" ]; then
    # aapt1 knows no <id name="x"/> in values files
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res+=(-S "$dir/res")
  fi
done
# Give every resource of the first commit's R classes the id that they hold (attr, anim, animator and
# styleable are left out: aapt1 insists that attr is type 0x01); in style names "_" stands for ".".
awk '
  /static final class/ { type = $5 }
  /public static int/ && type !~ /^(attr|anim|animator|styleable)$/ {
    name = $4; id = $6; sub(/;/, "", id)
    if (type == "style") gsub(/_/, ".", name)
    if (type == "id") printf "  <item type=\"id\" name=\"%s\"/>\n", name
    printf "  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, name, id
  }
  BEGIN { print "<resources>" } END { print "</resources>" }
' src/main/java/com/example/myapplication/R.java src/main/java/androidx/fragment/R.java > $t/public/res/values/public.xml
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S $t/public/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F $t/resources.ap_
rm $t/generated-sources/r/com/example/myapplication/R.java
