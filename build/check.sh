#!/bin/bash
# Compile-check some files against the whole source tree (no build, nothing written to target/ but
# a scratch folder): bash build/check.sh FILE...   (.java and .kt; paths from the repository root)
# Prints the errors in the named files only. Needs one `bash build/errors.sh` or mvn build first
# (target/errors/cp.txt, target/generated-sources/r, target/classes).
cd "$(dirname "$0")/.."
tmp=$(mktemp -d); trap 'rm -rf $tmp' EXIT
cp="$(cat target/errors/cp.txt):target/kt-classes"
sp=001_com/src/main/java:002_process/src/main/java:003_themes/src/main/java:target/generated-sources/r
for s in stubs/*/; do [ "$s" != stubs/server/ ] && [ -d "$s" ] && sp="$sp:${s%/}"; done
java=(); kt=()
for f in "$@"; do case $f in *.java) java+=("$f");; *.kt) kt+=("$f");; esac; done
pat=$(printf '%s\n' "$@" | sed 's/[.]/\\./g' | paste -sd'|')
if [ ${#kt[@]} -gt 0 ]; then
  m=~/.m2/repository/org/jetbrains
  kc=$(ls $m/kotlin/kotlin-compiler/2.0.21/*.jar $m/kotlin/kotlin-stdlib/2.0.21/kotlin-stdlib-2.0.21.jar \
       $m/kotlin/kotlin-script-runtime/2.0.21/*.jar $m/kotlin/kotlin-reflect/*/*.jar \
       $m/intellij/deps/trove4j/*/*.jar $m/kotlinx/kotlinx-coroutines-core-jvm/1.6.4/*.jar $m/annotations/13.0/*.jar 2>/dev/null | paste -sd:)
  java -cp "$kc" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -nowarn -no-stdlib -no-reflect -jvm-target 17 \
    -Xnullability-annotations=@android.annotation:warn -cp "$cp" -d $tmp/kt "${kt[@]}" ${sp//:/ } 2>&1 \
    | grep -E "^($pat):[0-9]+:[0-9]+: error" 
fi
if [ ${#java[@]} -gt 0 ]; then
  javac -nowarn -encoding UTF-8 -proc:none -implicit:none -Xprefer:source -Xmaxerrs 100000 -XDshould-stop.ifError=FLOW \
    -sourcepath "$sp" -cp "$cp:$tmp/kt" -d $tmp/j "${java[@]}" 2>&1 | grep -E -A2 "^($pat):[0-9]+: error"
fi
exit 0
